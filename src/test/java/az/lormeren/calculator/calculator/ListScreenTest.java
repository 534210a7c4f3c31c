/*
 * Robolectric tests of the first screen, the list of stored formulas. Each test starts the app
 * fresh and checks rows, buttons, the add chooser, drawer items and back against both the list
 * adapter and the formula database. stored() counts records through DatabaseExpression, so a test
 * can tell whether a change reached storage or only the screen. The tests rely on a fresh start
 * showing five sample formulas.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import az.lormeren.calculator.calculator.fragment.AboutFragment;
import az.lormeren.calculator.calculator.fragment.RedactorFragment;
import az.lormeren.calculator.calculator.fragment.SettingsFragment;
import az.lormeren.calculator.database.DatabaseExpression;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import com.google.android.material.navigation.NavigationView;
import com.jalsanix.view.MathFormulView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        activity = Screens.start();
        list = activity.findViewById(R.id.formulaList);
    }

    private Fragment shown() {
        return Screens.shown(activity);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private int stored() {
        List<ListElement> elements = new ArrayList<>();
        // Fills a new list with every stored expression and counts it; the adapter is not
        // consulted.
        new DatabaseExpression(activity).getAllExpressionsToList(elements);
        return elements.size();
    }

    @Test
    public void firstStartStoresTheSamplesAndALaterStartAddsNone() {
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(row(0).findViewById(R.id.buttonFormulaView) instanceof MathFormulView);
        // A second start on the same storage must show and store the same five, so the samples are
        // added only once.
        MainActivity again = Screens.start();
        assertEquals(5, ((ListView) again.findViewById(R.id.formulaList)).getAdapter().getCount());
        assertEquals(5, stored());
    }

    @Test
    public void tappingARowOpensTheEditorOnIt() {
        ListElement element = (ListElement) list.getAdapter().getItem(1);
        row(1).performClick();
        Fragment fragment = shown();
        assertTrue(fragment instanceof RedactorFragment);
        // The editor receives the row's id both as its ID_EXPRESSION argument and in the element
        // it loads.
        assertEquals(element.getId(), (Integer) fragment.getArguments().getInt(MainActivity.ID_EXPRESSION));
        assertEquals(element.getId(), ((RedactorFragment) fragment).getListElement().getId());
    }

    @Test
    public void deleteButtonRemovesTheRowAndItsRecord() {
        ListElement element = (ListElement) list.getAdapter().getItem(0);
        // Deleting row 0 drops one row and one record; reading the deleted id afterwards gives an
        // element whose formula is empty.
        row(0).findViewById(R.id.btnDeleteFormul).performClick();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(4, stored());
        assertTrue(new DatabaseExpression(activity).get(element.getId()).getMathematicFormula().isEmpty());
    }

    @Test
    public void addButtonOpensTheChooserAndBackClosesIt() {
        View chooser = activity.findViewById(R.id.choseCalculationMode);
        activity.findViewById(R.id.buttonCalcMenu).performClick();
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Back first closes the open chooser instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, chooser.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newCalculationAndNewGraphAreStoredAndOpened() {
        // A new calculation is stored at once, making six records; it starts empty and hides the
        // add-row button. A new graph shows that button and starts with text containing graphic.
        RedactorFragment editor = (RedactorFragment) Screens.newFormula(activity, R.id.buttonCalc);
        assertEquals(6, stored());
        assertTrue(editor.getListElement().getMathematicFormula().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.button_addrow).getVisibility());

        activity.onBackPressed();
        shown();
        editor = (RedactorFragment) Screens.newFormula(activity, R.id.buttonGraph);
        assertTrue(editor.getListElement().getMathematicFormula().getMathematicFormulaAsText().contains("graphic"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_addrow).getVisibility());
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        NavigationView drawer = activity.findViewById(R.id.nav_view_calculator);
        // Items are fired through performIdentifierAction. About and Settings replace the shown
        // fragment, while the page, rating and share items start activities that the shadow hands
        // back in order.
        drawer.getMenu().performIdentifierAction(R.id.nav_info, 0);
        assertTrue(shown() instanceof AboutFragment);
        drawer.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        assertTrue(shown() instanceof SettingsFragment);

        drawer.getMenu().performIdentifierAction(R.id.nav_facebook_page, 0);
        // A page item starts a view action whose data names its site; the rating link must contain
        // the package name, and share goes through a chooser.
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().contains("facebook"));
        drawer.getMenu().performIdentifierAction(R.id.nav_instagram_page, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("instagram"));
        drawer.getMenu().performIdentifierAction(R.id.nav_rate_playstore, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains(activity.getPackageName()));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsButtonOpensSettings() {
        // The list's own menu button is a second way into settings.
        activity.findViewById(R.id.listButtonMenu).performClick();
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void backOnTheListFinishesTheApp() {
        // Back on the list with nothing open finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
