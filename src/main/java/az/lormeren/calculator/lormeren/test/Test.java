/*
 * Runs a fixed list of formula checks and writes each outcome to the Android log. Every check
 * reuses one static MathematicFormula: it clears it, pastes an underscore-separated token string
 * and compiles it to ASM code. It then sets the global value mode and runs a new ASM from "main".
 * Last, it compares the result's text with the expected string.
 */
package az.lormeren.calculator.lormeren.test;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueType;

public class Test
{
    /**
     * Every check call shares this formula, so each call clears it before pasting new tokens.
     */
    private static MathematicFormula mathematicFormula = new MathematicFormula();


    public static void check()
    {
        // The third argument is the value mode: 1 expects decimal text, such as "6.0" for 3! - 0.
        // Mode 2 expects fraction token text, such as "frac_(_1_)_(_4_)" for 1/(3!-2).
        check("3_!_-_0", "6.0", 1);
        check("5_!_!_-_0", "15.0", 1);
        check("frac_(_1_)_(_3_!_-_2_)", "0.25", 1);
        check("frac_(_1_)_(_3_!_-_2_)", "frac_(_1_)_(_4_)", 2);
        check("()_(_sqrt_(_2_)_-_sqrt_(_6_)_)_*_i", "-_()_{_sqrt_(_6_)_-_sqrt_(_2_)_}_i", 2);
    }


    private static void check(String formula, String right, int mode)
    {
        mathematicFormula.clear();
        mathematicFormula.paste(formula);
        String asmCode = mathematicFormula.getASMCode();

        // The mode is set before the machine is built and "main" is called, so the evaluation of
        // this formula uses it.
        ValueType.changeMode(mode);
        ASM asm = new ASM();
        asm.initialise(asmCode);

        Value value = asm.callMethod("main");

        // mode 1 is decimal, mode 2 is fraction
        String modeStr = "error";
        // A mode other than the two constants leaves the label "error", but the comparison still
        // runs and is logged.
        switch (mode)
        {
            case ValueType.TYPE_DECIMAL:
                modeStr = "decimal";
                break;
            case ValueType.TYPE_IMPROPER_FRACTION:
                modeStr = "fraction";
                break;
        }
        String resultText = value.toString();
        // The result is accepted when it matches exactly or when it matches after all underscores
        // are removed. An expected string written without token separators therefore still matches
        // a tokenised result.
        if (resultText.equals(right) || resultText.replace("_","").equals(right))
        {
            android.util.Log.i("TEST checking", "success valueType : " + modeStr);
            android.util.Log.i("TEST checking ", ".    formula " + formula);
            android.util.Log.i("TEST checking ", ".    result " + resultText);
            android.util.Log.i("TEST checking ", "--------------------------");

        } else
        {
            android.util.Log.e("TEST checking ", "error valueType : " + modeStr);
            android.util.Log.e("TEST checking ", ".    formula " + formula);
            android.util.Log.e("TEST checking ", ".    result " + resultText);
            android.util.Log.e("TEST checking ", ".    result will be " + right);
            android.util.Log.e("TEST checking ", "--------------------------");
        }


    }
}
