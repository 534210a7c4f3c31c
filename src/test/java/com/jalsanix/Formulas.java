package com.jalsanix;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueType;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.io.ASMInputOutput;

/**
 * Runs a formula's text as the app does: pasted into a MathematicFormula, compiled with
 * getASMCode() and run on ASM, with the error that the VM hands to its ASMInputOutput.
 */
public class Formulas {
    public static OperationException error;

    public static String run(String formula, int mode) {
        MathematicFormula mathematicFormula = new MathematicFormula();
        mathematicFormula.paste(formula);
        ValueType.changeMode(mode);
        ASM asm = new ASM();
        error = null;
        asm.setASMOut(new ASMInputOutput() {
            @Override
            public void catchError(OperationException e) {
                error = e;
            }
        });
        asm.initialise(mathematicFormula.getASMCode());
        Value value = asm.callMethod("main");
        return value == null ? null : value.toString().replace("_", "");
    }

    public static String decimal(String formula) {
        return run(formula, ValueType.TYPE_DECIMAL);
    }

    public static String fraction(String formula) {
        return run(formula, ValueType.TYPE_IMPROPER_FRACTION);
    }
}
