/*
 * Starts the app the way a launcher would and prints what its first screen lists. The launch
 * intent comes from the package manager, its component must be MainActivity, and Robolectric
 * builds that class with the intent. The class check is the only assertion; the row count and each
 * formula's text go to standard output.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity) and prints the
 * formulas that its first screen lists. README: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName component = launcher.getComponent();
        assertEquals(MainActivity.class.getName(), component.getClassName());

        // setup takes the activity through create, start and resume, so its views, including the
        // formula list, exist.
        Activity activity = Robolectric.buildActivity(
                Class.forName(component.getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Idling the main looper runs work the activity has posted, so the list is filled before
        // it is read.
        ShadowLooper.idleMainLooper();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.formulaList)).getAdapter();
        System.out.println("The list shows " + rows.getCount() + " formulas:");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + ((ListElement) rows.getItem(i)).getMathematicFormula().getMathematicFormulaAsText());
        }
    }
}
