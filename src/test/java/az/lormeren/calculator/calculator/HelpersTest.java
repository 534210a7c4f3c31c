/*
 * Robolectric checks of two helpers. A MyDialog built on the message popup layout must show, run a
 * listener registered for a view inside it, and hide on dismiss. The reward store must report
 * access per name as days are added.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import az.lormeren.jalsanix.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void myDialogShowsItsLayoutAndRunsItsListeners() {
        AppCompatActivity activity = Screens.start();
        MyDialog dialog = new MyDialog(activity, R.layout.popup_message);
        boolean[] clicked = {false};
        // The one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        dialog.setOnClickListener(R.id.textView, v -> clicked[0] = true);
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.textView).performClick();
        assertTrue(clicked[0]);
        dialog.dismiss();
        assertFalse(shown.isShowing());
    }

    @Test
    public void rewardStoreKeepsOneExpiryPerName() {
        DatabaseRewardVideo store = new DatabaseRewardVideo(RuntimeEnvironment.getApplication());
        assertFalse(store.checkAccess("matrix"));
        store.addDay("matrix", 1);
        assertTrue(store.checkAccess("matrix"));
        // Adding -1 after +1 removes access, so both calls act on one entry for the name rather
        // than on separate ones.
        store.addDay("matrix", -1);
        assertFalse(store.checkAccess("matrix"));
    }
}
