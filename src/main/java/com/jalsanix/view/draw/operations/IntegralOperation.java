/*
 * Builds an integral whose variable is typed by the user. A fourth argument follows the end-marker
 * text "d" and names the variable. Layout and the integral sign come from IntegralDxOperation, and
 * only the variable argument is placed here. The code differs from the parent only in using that
 * name as the procedure's parameter, after it passes the RegEx.FUNC_OR_VAR_NAME check.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.RegEx;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class IntegralOperation extends IntegralDxOperation {

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {
        // This matches the parent's sequence with one more argument for the variable; the cursor
        // again returns to e2.
        f.addArgument();
        final Element e2 = f.getCursor().prev;
        f.addArgument();
        f.addArgument(true);
        f.addArgument();
        f.setCursor(e2);
    }

    @Override
    public void initialize(final ElementFunction e) {
        super.initialize(e);
        Arguments ar = e.getArgs();
        // Replaces the parent's " dx" text with "d", so the typed variable completes it.
        ar.getArg(2).getArgEnd().setText("d");

    }


    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {
        super.initArgumentsPosition(e, paint);
        Arguments ar = e.getArgs();
        // The variable starts at the integrand's right edge, pulled back by the width of "{", on
        // the baseline.
        ar.getArg(3).x = ar.getArg(2).x + ar.getArg(2).getWidth() - paint.measureText("{");
        ar.getArg(3).y = 0;
    }

    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        super.drawOperation(x, y, canvas, e, paint);
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula f) {
        return super.check(e, f);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        final Arguments ar = e.getArgs();
        String func = AbstractOperation.getVar();
        String variable = ar.getArg(3).getValue();
        // A variable "t" produces a procedure with parameter t. A name that fails the pattern
        // throws WRONG_VAR_NAME carrying the rejected text.
        if(!variable.matches(RegEx.FUNC_OR_VAR_NAME))
            throw new OperationException(variable, R.string.WRONG_VAR_NAME);
        return new ASMStringBuilder()
                .PROC(func, variable)
                .VAL(ar.getArg(2).asmCodeForEval)
                .COMMAND(ASMCommand.RETURN)
                .COMMAND(ASMCommand.PROCEND)
                .VAL(ar.getArg(0).asmCodeForEval)
                .VAL(ar.getArg(1).asmCodeForEval)
                .FUNC(func + " 1")
                .COMMAND(ASMCommand.INTEG)
                .toString();

    }
}
