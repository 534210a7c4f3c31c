package az.lormeren.calculator.calculator;

import androidx.fragment.app.Fragment;

import az.lormeren.jalsanix.calculator.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives MainActivity as a user does, for the screen tests.
 */
public class Screens {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen in the main container, once pending transactions have run. */
    public static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The list's add button, then buttonCalc or buttonGraph in the chooser. */
    static Fragment newFormula(MainActivity activity, int choice) {
        activity.findViewById(R.id.buttonCalcMenu).performClick();
        activity.findViewById(choice).performClick();
        return shown(activity);
    }
}
