/*
 * Robolectric tests for the settings and about screens: each test starts MainActivity through
 * Screens with settings opened from the navigation drawer, then clicks buttons and checks the
 * stored properties, the button labels and whether the activity finishes and starts itself again.
 * Choosing a language or a font is expected to restart MainActivity, so those tests start a fresh
 * activity and reopen settings to see the stored choice take effect. Popups are read back as the
 * latest popup window recorded for the application, so each read refers to whatever the last click
 * opened.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import az.lormeren.jalsanix.calculator.R;

import com.google.android.material.navigation.NavigationView;
import com.jalsanix.Language;
import com.jalsanix.Message;
import com.lormeren.android.app.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private MainActivity activity;

    @Before
    public void openSettings() {
        activity = Screens.start();
        // Every test therefore begins on the settings screen; the about screen is reached from
        // there by opening another drawer item.
        open(R.id.nav_manage);
    }

    /**
     * The looper is idled before the menu action so the drawer is ready, and after it so the
     * fragment transaction the item starts has run before any view is looked up.
     */
    private void open(int drawerItem) {
        ShadowLooper.idleMainLooper();
        ((NavigationView) activity.findViewById(R.id.nav_view_calculator)).getMenu().performIdentifierAction(drawerItem, 0);
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the chooser popup and clicks the option whose view tag matches, such as "ru".
     * findViewWithTag returns null when no view carries the tag, and the click then throws.
     */
    private Button choose(int opener, Object tag) {
        activity.findViewById(opener).performClick();
        Button choice = popup().getContentView().findViewWithTag(tag);
        choice.performClick();
        return choice;
    }

    /**
     * A restart is expected as both the current activity finishing and a new MainActivity being
     * launched.
     */
    private void assertRestarted() {
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingALanguageStoresItAndRestartsInIt() {
        choose(R.id.spinnerLanguage, "ru");
        assertEquals("ru", Properties.LANGUAGE.get());
        assertEquals("Русский", Properties.LANGUAGE_DISPLAY.get());
        assertRestarted();

        // The restarted activity has to pick up the stored language, so the shared message texts
        // switch to Russian, such as LCM becoming "НОК".
        activity = Screens.start();
        assertEquals(Language.RU, Language.getLanguage());
        assertEquals("НОК", Message.LCM.getText());
        open(R.id.nav_manage);
        assertEquals("Русский", ((Button) activity.findViewById(R.id.spinnerLanguage)).getText().toString());
        // Picking the language that is already active must not finish the activity.
        choose(R.id.spinnerLanguage, "ru");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultFormatIsStoredRelabelledAndUsed() {
        Button mode = activity.findViewById(R.id.calcModeButton);
        assertEquals(activity.getString(R.string.format_improper), mode.getText().toString());
        // Each pair is a format button and the CALC_TYPE value it stores; for example, buttonDegre
        // stores 3.
        int[][] choices = {{R.id.buttonMixed, 0}, {R.id.buttonDegre, 3}, {R.id.buttonDecimal, 1}};
        for (int[] choice : choices) {
            activity.findViewById(R.id.calcModeButton).performClick();
            Button button = popup().getContentView().findViewById(choice[0]);
            button.performClick();
            assertEquals(choice[1], (int) PropertyHolder.CALC_TYPE.get());
            assertEquals(button.getText().toString(), mode.getText().toString());
            assertFalse(popup().isShowing());
        }
    }

    @Test
    public void fontMenuListsTheAssetFontsAndAChoiceRestarts() {
        activity.findViewById(R.id.buttonFonts1).performClick();
        ViewGroup fonts = popup().getContentView().findViewById(R.id.fontsMenu);
        // Expected entries are a "----" entry followed by the two asset fonts, shown without their
        // file extension.
        assertEquals(3, fonts.getChildCount());
        assertEquals("----", ((Button) fonts.getChildAt(0)).getText().toString());
        assertEquals("DejaVuSans", ((Button) fonts.getChildAt(1)).getText().toString());
        assertEquals("DejaVuSerif", ((Button) fonts.getChildAt(2)).getText().toString());

        fonts.getChildAt(2).performClick();
        // The property keeps the font's file name with ".ttf", while the button shows the bare
        // name.
        assertEquals("DejaVuSerif.ttf", Properties.FONT.get());
        assertRestarted();
        activity = Screens.start();
        assertNotSame(Typeface.DEFAULT, Properties.FONT.getTypeface());
        open(R.id.nav_manage);
        assertEquals("DejaVuSerif", ((Button) activity.findViewById(R.id.buttonFonts1)).getText().toString());
    }

    @Test
    public void backClosesAnOpenPopup() {
        activity.findViewById(R.id.calcModeButton).performClick();
        assertTrue(popup().isShowing());
        // A back press while the popup is shown is expected to close the popup.
        activity.onBackPressed();
        assertFalse(popup().isShowing());
    }

    @Test
    public void aboutButtonOpensTheStorePage() {
        open(R.id.nav_info);
        activity.findViewById(R.id.button_feedback_asking).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The feedback button is expected to open a view link whose data ends with "id=" and the
        // app's own package name.
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }
}
