/*
 * Tests the formula language end to end through Formulas.fraction and Formulas.decimal, which
 * paste token text (tokens joined by underscores) into a MathematicFormula, compile it and run its
 * main method on ASM, in improper-fraction or decimal mode. Results are compared as the printed
 * value with underscores removed, such as "frac(17)(6)". A null result means the run failed, and
 * the failure is then read from Formulas.error. That field is a static shared by every run, so
 * each check of it must come right after the call it belongs to.
 */
package com.jalsanix;

import static com.jalsanix.Formulas.decimal;
import static com.jalsanix.Formulas.fraction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import az.lormeren.jalsanix.calculator.R;

import android.content.Context;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.io.ASMInputOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulaLanguageTest {

    /** The five sample expressions that the list stores on a first start. */
    @Test
    public void sampleExpressionsGiveTheirValues() {
        // lcm(4, 5, 3) = 60 and gcd(15, 25) = 5, so 60/5 gives 12.
        assertEquals("12", fraction("frac_(_lcm_(_)_(_4_; _5_; _3_)_)_(_gcd_(_)_(_1_5_; _2_5_)_)"));
        // The integral of (x+1)/3 from 1 to 2 is 5/6, and the limit of (x²-1)/(x-1) at 1 is 2, so
        // the sum is 17/6.
        assertEquals("frac(17)(6)", fraction("integdx_(_1_)_(_2_)_(_frac_(_x_+_1_)_(_3_)_)_+_limit_(_x_)_(_1_)_(_frac_(_x_pow_(_2_)_-_1_)_(_x_-_1_)_)"));
        // Here 0.12()(7) is 0.12777… = 23/180: 23/5 - 3/4 + 23/180 + 8 = 2156/180 = 539/45.
        assertEquals("frac(539)(45)", fraction("4_frac_(_3_)_(_5_)_-_frac_(_3_)_(_4_)_+_0_._1_2_()_(_7_)_+_sqrt_(_6_4_)"));
        // The numerator is 4 - 7·(13/4) = -75/4 and the denominator is 1 - 13/5 + 22/3 = 86/15, so
        // the fraction is -1125/344; adding the fourth root of 81 (3) gives -93/344.
        assertEquals("-frac(93)(344)", fraction("frac_(_4_-_7_•_()_(_4_-_frac_(_3_)_(_4_)_)_)_(_1_-_2_frac_(_3_)_(_5_)_+_7_._()_(_3_)_)_+_nsqrt_(_4_)_(_8_1_)"));
        // This is the same expression in decimal mode: 17/6 = 2.8333…, so its first four
        // characters are "2.83".
        assertEquals("2.83", decimal("integdx_(_1_)_(_2_)_(_frac_(_x_+_1_)_(_3_)_)_+_limit_(_x_)_(_1_)_(_frac_(_x_pow_(_2_)_-_1_)_(_x_-_1_)_)").substring(0, 4));
    }

    @Test
    public void divisionByZeroEndsInItsErrorText() {
        assertNull(decimal("1_÷_0"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.FUNC_DIV) + "\n" + context.getString(R.string.DIVISION_TO_ZERO),
                Formulas.error.getMessage(context));
    }

    @Test
    public void operatorsKeepOrderAndAssociativity() {
        // Multiplication binds before addition, - and ÷ group to the left, and pow groups to the
        // right: 2^(3^2) = 512, not 64.
        assertEquals("14", fraction("2_+_3_×_4"));
        assertEquals("1", fraction("5_-_3_-_1"));
        assertEquals("2", fraction("8_÷_2_÷_2"));
        assertEquals("512", fraction("2_pow_(_3_)_pow_(_2_)"));
        assertEquals("-6", fraction("-_2_×_3"));
        assertEquals("-6", fraction("2_×_-_3"));
        assertEquals("5", fraction("3_!_-_1"));
        // Factorial binds tighter than unary minus, and 5!! = 5·3·1 = 15.
        assertEquals("-6", fraction("-_3_!"));
        assertEquals("15", fraction("5_!_!"));
        assertEquals("1", fraction("7_ _mod_ _3"));
    }

    @Test
    public void comparisonsGiveOneOrZero() {
        // Addition is done before the comparison: 3 > 2 gives 1.
        assertEquals("1", fraction("2_+_1_>_2"));
        assertEquals("0", fraction("2_≥_3"));
        assertEquals("1", fraction("2_≠_3"));
    }

    @Test
    public void variablesAndUserFunctions() {
        // The statements are separated by ";" and the value of the last one is the result.
        assertEquals("10", fraction("a_=_4_; _a_+_6"));
        assertEquals("25", fraction("function_(_f_)_(_x_)_(_x_×_x_)_; _f_()_(_5_)"));
    }

    @Test
    public void typedFunctionDefinitions() {
        // Statements separated by "el" work the same way when a function is defined as f()(x) = ….
        assertEquals("25", fraction("f_()_(_x_)_=_x_×_x_el_f_()_(_5_)"));
        assertEquals("5", fraction("g_()_(_x_,_y_)_=_x_+_y_el_g_()_(_2_,_3_)"));
    }

    @Test
    public void branchesLoopsAndSeries() {
        assertEquals("7", fraction("if_(_1_>_2_)_(_5_)_el_else_(_7_)"));
        assertEquals("5", fraction("if_(_3_>_2_)_(_5_)_el_else_(_7_)"));
        assertEquals("5", fraction("a_=_0_el_while_(_a_<_5_)_(_a_=_a_+_1_)_el_a"));
        // k runs from 1 to 4 in steps of 1, so s = 1+2+3+4 = 10.
        assertEquals("10", fraction("s_=_0_el_forto_(_k_)_(_1_)_(_4_)_(_1_)_(_s_=_s_+_k_)_el_s"));
        // The arguments are the lower bound, the variable, the upper bound and the term: 1+2+3+4 =
        // 10 and 1·2·3·4 = 24.
        assertEquals("10", fraction("sum_(_1_)_(_n_)_(_4_)_(_n_)"));
        assertEquals("24", fraction("prod_(_1_)_(_n_)_(_4_)_(_n_)"));
        // terms that settle at once over a range down to -∞
        assertEquals("0", fraction("sum_(_0_)_(_n_)_(_-∞_)_(_0_)"));
        assertEquals("1", fraction("prod_(_+∞_)_(_n_)_(_-∞_)_(_1_)"));
    }

    @Test
    public void aNegativeBaseTakesAComplexPower() {
        // (-2)^i = e^(-π)·(cos(ln 2) + i·sin(ln 2))
        String[] parts = decimal("()_(_-_2_)_pow_(_i_)").split("\\+");
        // ln(-2) = ln 2 + iπ, so (-2)^i = e^-π·e^(i·ln 2); e^-π ≈ 0.04321 times cos 0.6931 ≈
        // 0.7692 gives 0.03324 and times sin ≈ 0.6390 gives 0.02761. The output is split at "+"
        // into the real part and an imaginary part ending in "i".
        assertEquals(0.03324, Double.parseDouble(parts[0]), 1e-5);
        assertEquals(0.02761, Double.parseDouble(parts[1].replace("i", "")), 1e-5);
    }

    @Test
    public void misuseEndsInItsErrorText() {
        Context context = RuntimeEnvironment.getApplication();
        // Giving sin two arguments is a size error, reported as ":SIN wrong arg size." followed by
        // the UNDEFINED text.
        assertNull(decimal("sin_(_)_(_1_; _2_)"));
        assertEquals(":SIN wrong arg size.\n" + context.getString(R.string.UNDEFINED), Formulas.error.getMessage(context));
        // mod by zero reports the same division error as ÷ does.
        assertNull(decimal("7_ _mod_ _0"));
        assertEquals(context.getString(R.string.FUNC_DIV) + "\n" + context.getString(R.string.DIVISION_TO_ZERO),
                Formulas.error.getMessage(context));
        // Index 2 on this 2×2 matrix is expected to be rejected with WRON_MATRIX_INDEX.
        assertNull(decimal("a_=_matrix_n:m_2:2_{_1_}_{_2_}_{_3_}_{_4_}_el_a_index_(_2_)"));
        assertEquals(context.getString(R.string.WRON_MATRIX_INDEX), Formulas.error.getMessage(context));
    }

    @Test
    public void anIntegralOfLargeValuesSettles() throws InterruptedException {
        // The run is on a daemon thread with a 10 s join, so a hang fails the assertion (result[0]
        // stays null) without keeping the JVM alive. ∫₀¹⁰ sin x dx = 1 - cos 10 ≈ 1.839, and times
        // 10¹³ it prints as "1.83•10pow(13)".
        String[] result = new String[1];
        Thread run = new Thread(() -> result[0] = decimal("integdx_(_0_)_(_1_0_)_(_1_0_0_0_0_0_0_0_0_0_0_0_0_0_×_sin_(_)_(_x_)_)"));
        run.setDaemon(true);
        run.start();
        run.join(10000);
        assertEquals("1.83•10pow(13)", result[0]);
    }

    @Test
    public void aStopInsideAFunctionEndsAsStopped() throws InterruptedException {
        // The run is set up by hand rather than through Formulas so that a custom ASMInputOutput
        // can record the stoped() callback. Formulas.error is reset because the static may still
        // hold an error from an earlier test.
        MathematicFormula formula = new MathematicFormula();
        formula.paste("function_(_f_)_(_x_)_(_while_(_1_)_(_x_=_x_+_1_)_)_; _f_()_(_1_)");
        ASM asm = new ASM();
        boolean[] stopped = {false};
        Formulas.error = null;
        asm.setASMOut(new ASMInputOutput() {
            @Override
            public void stoped() {
                stopped[0] = true;
            }

            @Override
            public void catchError(OperationException e) {
                Formulas.error = e;
            }
        });
        asm.initialise(formula.getASMCode());
        // f loops forever, so main only ends when stop() is called from this thread 300 ms later.
        // A stop must count as stopped, not as an error.
        Thread run = new Thread(() -> asm.callMethod("main"));
        run.start();
        Thread.sleep(300);
        asm.stop();
        run.join(5000);
        assertTrue(stopped[0]);
        assertNull(Formulas.error);
    }

    @Test
    public void numberBases() {
        // 1010 in base 2 plus 0 prints in decimal as 10, while the number on its own keeps its
        // base notation.
        assertEquals("10", fraction("1_0_1_0_nbase_(_2_)_+_0"));
        assertEquals("1010nbase(2)", fraction("1_0_1_0_nbase_(_2_)"));
    }
}
