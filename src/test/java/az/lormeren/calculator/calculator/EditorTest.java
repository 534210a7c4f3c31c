/*
 * Robolectric tests of the formula editor. Before each test the app starts and a new calculation
 * opens; the tests then drive the keyboard, function panel, cursor buttons and popup menu and
 * check the editor's text form. That form joins tokens with underscores inside multiline_(…_), so
 * typing 4 then 2 reads multiline_(_4_2_). Later tests also follow the editor's hand-off to the
 * list, result and graph screens and to the formula store.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import az.lormeren.calculator.calculator.fragment.RedactorFragment;
import az.lormeren.jalsanix.calculator.R;

import com.jalsanix.view.MathFormulEdit;

import android.Manifest;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import az.lormeren.calculator.calculator.fragment.CalculateFragment;
import az.lormeren.calculator.calculator.fragment.GraphicFragment;
import az.lormeren.calculator.database.DatabaseExpression;
import az.lormeren.calculator.database.model.ListElement;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private MainActivity activity;
    private MathFormulEdit edit;

    @Before
    public void openNewCalculation() {
        activity = Screens.start();
        Screens.newFormula(activity, R.id.buttonCalc);
        edit = activity.findViewById(R.id.redactorMathFormulEdit);
    }

    private void key(String tag) {
        // Keys are found by tag inside the keyboard view, so a tag the layout lacks yields null
        // and the test fails at this click.
        activity.findViewById(R.id.keyboard).findViewWithTag(tag).performClick();
    }

    private String text() {
        return edit.getMathematicFormulaAsText();
    }

    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void menu(int id) {
        // The menu item exists only once the menu popup is open, hence the two clicks in this
        // order.
        activity.findViewById(R.id.button_menu).performClick();
        popup().findViewById(id).performClick();
    }

    private Fragment shown() {
        return Screens.shown(activity);
    }

    @Test
    public void keysTypeTheirText() {
        for (String tag : new String[]{"1", ".", "5", "+", "π", "×", "x", "-", "e", "!", "÷", "i", "%"})
            key(tag);
        // The bracket key opens an empty group with the cursor inside, so the 2 typed next lands
        // within it, giving ()_(_2_).
        key("()");
        key("2");
        assertEquals("multiline_(_1_._5_+_π_×_x_-_e_!_÷_i_%_()_(_2_)_)", text());
    }

    @Test
    public void functionPanelTogglesAndInsertsItsFunction() {
        View panel = activity.findViewById(R.id.horizontalScrollViewFunctions);
        assertEquals(View.GONE, panel.getVisibility());
        // The same button shows and then hides the function panel; a panel button inserts its
        // function with the cursor in its argument.
        activity.findViewById(R.id.button_func_show11).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewWithTag("sqrt").performClick();
        key("9");
        assertEquals("multiline_(_sqrt_(_9_)_)", text());
        activity.findViewById(R.id.button_func_show11).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void deleteLeftAndRightActOnce() {
        key("1"); key("2"); key("3");
        // Two steps left from the end leave the cursor between 1 and 2, so delete, acting like
        // backspace, removes the 1; one step right then puts the 0 between 2 and 3.
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("multiline_(_2_3_)", text());
        activity.findViewById(R.id.btn_right).performClick();
        key("0");
        assertEquals("multiline_(_2_0_3_)", text());
    }

    @Test
    public void holdingDeleteRepeatsUntilReleased() throws Exception {
        for (int i = 0; i < 6; i++) key("7");
        View delete = activity.findViewById(R.id.btn_delete);
        // A long click starts repeated deletion. After 1.5 s and an up event at most four 7s may
        // remain, and text unchanged 1.2 s later shows the repeat has stopped.
        delete.performLongClick();
        Thread.sleep(1500);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(100);
        String released = text();
        assertTrue(released, released.length() <= "multiline_(_7_7_7_7_)".length());
        Thread.sleep(1200);
        assertEquals(released, text());

        // a cancelled gesture stops the repeat too
        for (int i = 0; i < 6; i++) key("7");
        // The same check with a cancel event after 0.3 s; only the stop is checked, not how many
        // 7s went.
        delete.performLongClick();
        Thread.sleep(300);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        Thread.sleep(100);
        String cancelled = text();
        Thread.sleep(1200);
        assertEquals(cancelled, text());
    }

    @Test
    public void operatorsAndPointsMergeWithTheirNeighbours() {
        // Typing = right after > merges the two into one ≥ token.
        key("2"); key(">"); key("="); key("2");
        assertEquals("multiline_(_2_≥_2_)", text());
        menu(R.id.menubtnClear);
        key("1"); key("=");
        // With the cursor moved in front of the =, typing < merges with the = on its right into ≤.
        activity.findViewById(R.id.btn_left).performClick();
        key("<");
        assertEquals("multiline_(_1_≤_)", text());
        menu(R.id.menubtnClear);
        key("1"); key("."); key("5");
        // Two steps left put the cursor between the 1 and the point. A second point beside it adds
        // nothing and the cursor passes it, so the 2 lands after the existing point: 1_._2_5.
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_left).performClick();
        key(".");
        key("2");
        assertEquals("multiline_(_1_._2_5_)", text());
    }

    @Test
    public void matrixButtonsInsertAndRemoveRowsAndColumns() {
        activity.findViewById(R.id.button_func_show11).performClick();
        View panel = activity.findViewById(R.id.horizontalScrollViewFunctions);
        panel.findViewWithTag("matrix").performClick();
        // Only lengths are compared after each insertion, but each removal must bring back exactly
        // the text from before the matching insertion.
        String start = text();
        panel.findViewById(R.id.btn_insert_row_after).performClick();
        String rowAdded = text();
        assertTrue(rowAdded.length() > start.length());
        panel.findViewById(R.id.btn_insert_column_before).performClick();
        assertTrue(text().length() > rowAdded.length());
        panel.findViewById(R.id.btn_rem_column).performClick();
        assertEquals(rowAdded, text());
        panel.findViewById(R.id.btn_rem_row).performClick();
        assertEquals(start, text());
    }

    @Test
    public void graphFormulaAddsAndRemovesLines() {
        // Back returns to the list, where a graph formula is opened in place of the calculation.
        activity.onBackPressed();
        shown();
        Screens.newFormula(activity, R.id.buttonGraph);
        edit = activity.findViewById(R.id.redactorMathFormulEdit);
        String start = text();
        // A graph formula's add-row button lengthens the text, and delete-row restores it exactly.
        activity.findViewById(R.id.button_addrow).performClick();
        assertTrue(text().length() > start.length());
        activity.findViewById(R.id.button_delrow).performClick();
        assertEquals(start, text());
    }

    @Test
    public void menuUndoRedoCutCopyPasteSelectAndClear() {
        key("4"); key("2");
        // Undo takes back one key press, and the menu popup stays open afterwards.
        menu(R.id.menubtn_undo);
        assertEquals("multiline_(_4_)", text());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        menu(R.id.menubtn_redo);
        assertEquals("multiline_(_4_2_)", text());
        // a new edit after undo ends the redo chain
        key("5");
        // After 4, 2 and 5, two undos leave 4; typing 7 then makes redo a no-op, leaving 4_7.
        menu(R.id.menubtn_undo);
        menu(R.id.menubtn_undo);
        key("7");
        menu(R.id.menubtn_redo);
        assertEquals("multiline_(_4_7_)", text());
        activity.findViewById(R.id.btn_delete).performClick();
        key("2");

        // Select argument closes the menu; cutting the selection empties the editor, and two
        // pastes insert it twice.
        menu(R.id.menuBtnSelectArgument);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        menu(R.id.menubtn_cut);
        assertEquals("multiline_(_)", text());
        menu(R.id.menubtn_paste);
        menu(R.id.menubtn_paste);
        assertEquals("multiline_(_4_2_4_2_)", text());
        key("1");
        // After typing 1, the selected argument 42421 is copied and pasted once more, which
        // doubles the text.
        menu(R.id.menuBtnSelectArgument);
        menu(R.id.menubtn_copy);
        menu(R.id.menubtn_paste);
        assertEquals("multiline_(_4_2_4_2_1_4_2_4_2_1_)", text());
        menu(R.id.menubtnClear);
        assertEquals("multiline_(_)", text());
    }

    @Test
    public void savePngWritesTheNextFreeFileWithPermission() {
        key("8");
        // With the write permission granted, the first save uses number 1 and the toast ends with
        // the file's path; a second save picks number 2 because 1 is taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(R.id.menuBtnSavePNG);
        File png = new File(ImagesPath.getImagesPath(), "math formulas 1.png");
        assertTrue(png.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(png.getAbsolutePath()));
        menu(R.id.menuBtnSavePNG);
        assertTrue(new File(ImagesPath.getImagesPath(), "math formulas 2.png").exists());
    }

    @Test
    public void savePngWithoutPermissionAsksForIt() {
        key("8");
        // With the permission denied, nothing is written and the activity requests exactly that
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(R.id.menuBtnSavePNG);
        assertFalse(new File(ImagesPath.getImagesPath(), "math formulas 1.png").exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void equalsOnAGoodFormulaSavesItAndOpensTheResult() {
        key("6"); key("÷"); key("3");
        // = on a valid formula stores it under the id passed to the result screen; the stored copy
        // is read back by that id.
        activity.findViewById(R.id.keyEqual).performClick();
        assertTrue(shown() instanceof CalculateFragment);
        int id = shown().getArguments().getInt(MainActivity.ID_EXPRESSION);
        assertEquals("multiline_(_6_÷_3_)", new DatabaseExpression(activity).get(id).getMathematicFormula().getMathematicFormulaAsText());
    }

    @Test
    public void equalsOnAGraphOpensTheGraphScreen() {
        activity.onBackPressed();
        shown();
        ListView list = activity.findViewById(R.id.formulaList);
        // Row 0 of the listed samples is opened; the test relies on it being a graph formula, for
        // which = leads to the graph screen.
        list.getAdapter().getView(0, null, list).performClick();
        shown();
        activity.findViewById(R.id.keyEqual).performClick();
        assertTrue(shown() instanceof GraphicFragment);
    }

    @Test
    public void equalsShowsTheErrorOrArgEmptyInThePopup() {
        // On an empty formula = shows ARG_EMPTY in the message popup and stays in the editor; for
        // a fraction with empty slots the message only has to end with ARG_EMPTY.
        activity.findViewById(R.id.keyEqual).performClick();
        TextView message = popup().findViewById(R.id.textView);
        assertEquals(activity.getString(R.string.ARG_EMPTY), message.getText().toString());
        assertTrue(shown() instanceof RedactorFragment);

        activity.findViewById(R.id.button_func_show11).performClick();
        activity.findViewById(R.id.horizontalScrollViewFunctions).findViewWithTag("frac").performClick();
        activity.findViewById(R.id.keyEqual).performClick();
        message = popup().findViewById(R.id.textView);
        assertTrue(message.getText().toString().endsWith(activity.getString(R.string.ARG_EMPTY)));
        assertTrue(shown() instanceof RedactorFragment);
    }

    @Test
    public void backSavesTheFormulaAndAnEmptiedOneLeavesTheList() {
        key("9");
        activity.onBackPressed();
        shown();
        ListView list = activity.findViewById(R.id.formulaList);
        // Five formulas are listed before this one, so the new formula is the sixth, at index 5.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("multiline_(_9_)", ((ListElement) list.getAdapter().getItem(5)).getMathematicFormula().getMathematicFormulaAsText());

        list.getAdapter().getView(5, null, list).performClick();
        shown();
        edit = activity.findViewById(R.id.redactorMathFormulEdit);
        // Clearing the reopened formula and going back removes it from the list, leaving five rows
        // again.
        menu(R.id.menubtnClear);
        activity.onBackPressed();
        shown();
        assertEquals(5, list.getAdapter().getCount());
    }
}
