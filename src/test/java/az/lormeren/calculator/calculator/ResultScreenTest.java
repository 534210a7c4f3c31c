/*
 * Robolectric tests of the result screen reached by = from a new calculation. They type keys, wait
 * for the background calculation, then check the answer's text form, the format buttons, copy,
 * errors and back. calculate and answer are the shared steps; answer strips the editor's wrapper
 * so assertions compare only the result tokens.
 */
package az.lormeren.calculator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import az.lormeren.calculator.calculator.fragment.CalculateFragment;
import az.lormeren.calculator.calculator.fragment.RedactorFragment;
import az.lormeren.jalsanix.calculator.R;

import com.jalsanix.view.MathFormulEdit;
import com.jalsanix.view.MathFormulView;
import com.jalsanix.vmachine.ASM;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private MainActivity activity;

    @Before
    public void openNewCalculation() {
        activity = Screens.start();
        Screens.newFormula(activity, R.id.buttonCalc);
    }

    private Fragment shown() {
        return Screens.shown(activity);
    }

    /** Types the keys, presses = and waits for the calculation, which runs off the UI thread. */
    private void calculate(String... keys) throws InterruptedException {
        for (String tag : keys)
            activity.findViewById(R.id.keyboard).findViewWithTag(tag).performClick();
        activity.findViewById(R.id.keyEqual).performClick();
        assertTrue(shown() instanceof CalculateFragment);
        // Polls up to 100 times at 50 ms, about 5 s, while the progress bar is visible, idling the
        // main looper each time so results posted back from the worker are applied.
        for (int i = 0; i < 100 && activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String answer() {
        MathFormulView view = activity.findViewById(R.id.calculateAnswer);
        String text = view.getMathematicFormula().getMathematicFormulaAsText();
        // For multiline_(_=_1_._7_5_) this returns =_1_._7_5.
        return text.substring("multiline_(_".length(), text.length() - "_)".length());
    }

    private void format(int radioButton) {
        activity.findViewById(radioButton).performClick();
        // Idling the main looper after the click runs pending UI work before the answer is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultShowsInTheStoredFormatAndTheButtonsReformatIt() throws Exception {
        calculate("7", "÷", "4");
        // 7÷4 first shows as the improper fraction 7/4, then as 1.75, then as 1 3/4; in degrees
        // 1.75 rad is about 100.27°, so only the leading 100° is checked.
        assertEquals("=_frac_(_7_)_(_4_)", answer());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        format(R.id.radio_btn_decimal);
        assertEquals("=_1_._7_5", answer());
        format(R.id.radio_btn_mixed_fraction);
        assertEquals("=_1_frac_(_3_)_(_4_)", answer());
        format(R.id.radio_btn_improper_fraction);
        assertEquals("=_frac_(_7_)_(_4_)", answer());
        format(R.id.radio_btn_degre);
        assertTrue(answer().startsWith("=_1_0_0_°"));
    }

    @Test
    public void copyPutsTheResultOnTheClipboardForTheEditor() throws Exception {
        calculate("3", "÷", "4");
        // Copy puts the answer on the clipboard; in the editor the cleared formula gets it back by
        // paste as the fraction 3/4.
        activity.findViewById(R.id.copy_answer).performClick();
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(shown() instanceof RedactorFragment);
        MathFormulEdit edit = activity.findViewById(R.id.redactorMathFormulEdit);
        edit.clear();
        edit.paste();
        assertEquals("multiline_(_frac_(_3_)_(_4_)_)", edit.getMathematicFormulaAsText());
    }

    @Test
    public void anErrorShowsItsTextAndHidesTheProgress() throws Exception {
        // Division by zero shows the function name and the reason on two lines and hides the
        // progress bar.
        calculate("1", "÷", "0");
        TextView error = activity.findViewById(R.id.error_message);
        assertEquals(activity.getString(R.string.FUNC_DIV) + "\n" + activity.getString(R.string.DIVISION_TO_ZERO),
                error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backStopsARunningCalculation() throws Exception {
        ((MathFormulEdit) activity.findViewById(R.id.redactorMathFormulEdit)).paste("a_=_0_el_while_(_1_)_(_a_=_a_+_1_)");
        // The formula pasted above loops while 1 holds, so it never ends by itself and is still
        // running when back is pressed.
        activity.findViewById(R.id.keyEqual).performClick();
        Fragment result = shown();
        // The private asm field is read by reflection; the wait, up to 100 times at 20 ms, lasts
        // until the machine exists and reports that it has not finished.
        Field field = CalculateFragment.class.getDeclaredField("asm");
        field.setAccessible(true);
        // the machine runs once the background task has made it and entered main
        for (int i = 0; i < 100 && (field.get(result) == null || ((ASM) field.get(result)).isFinish()); i++)
            Thread.sleep(20);
        ASM asm = (ASM) field.get(result);
        assertFalse(asm.isFinish());
        activity.onBackPressed();
        assertTrue(shown() instanceof RedactorFragment);
        // Back must return to the editor and make the machine report finished within about 2 s.
        for (int i = 0; i < 100 && !asm.isFinish(); i++)
            Thread.sleep(20);
        assertTrue(asm.isFinish());
    }

    @Test
    public void backReturnsToTheEditor() throws Exception {
        calculate("2");
        activity.onBackPressed();
        assertTrue(shown() instanceof RedactorFragment);
    }
}
