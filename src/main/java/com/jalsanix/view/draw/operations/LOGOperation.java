/*
 * Builds a logarithm drawn as "Log" with round brackets from BracketsRoundOperation. Every layout,
 * drawing, checking and code method branches on the argument count. With two arguments, argument 0
 * is a lowered base and argument 1 is the bracketed operand. With three, argument 0 is a raised
 * power, argument 1 the lowered base and argument 2 the operand. In the generated code, LOG takes
 * the base and then the operand. A non-empty power is then applied to the result with POW.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class LOGOperation extends BracketsRoundOperation {

    private String text = "Log";

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {
        // A new element always gets three arguments; the last is added with addArgument(true), and
        // the cursor is then moved one step left.
        f.addArgument();
        f.addArgument();
        f.addArgument(true);

        f.dragCursorLeft();
    }

    @Override
    public void initialize(final ElementFunction e) {
        e.setText(text);
        Arguments ar = e.getArgs();

        // Exactly two arguments means the base-only form; any other count is treated as the power
        // form.
        if (e.getArgs().size() == 2) {
            ar.getArg(0).setArgSize(0.6f);
        } else {
            ar.getArg(0).setArgSize(0.7f);
            ar.getArg(1).setArgSize(0.6f);
        }
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {
        if (e.getArgs().size() == 2) initArgumentsPositionDouble(e, paint);
        else initArgumentsPositionTriangle(e, paint);

    }

    private void initArgumentsPositionDouble(ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        e.x = 0;
        e.y = 0;
        // The base follows the "Log" text and drops by its own top; the operand starts right after
        // the base.
        ar.getArg(0).x = paint.measureText(e.getText());
        ar.getArg(0).y = ar.getArg(0).getTop();
        ar.getArg(1).x = ar.getArg(0).x + ar.getArg(0).getWidth();
        ar.getArg(1).y = 0;
    }

    private void initArgumentsPositionTriangle(ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        e.x = 0;
        e.y = 0;
        ar.getArg(0).x = paint.measureText(e.getText());
        // The power rises by 0.7 of the text's top size plus its own bottom, so it sits fully
        // above the baseline.
        ar.getArg(0).y = e.getTextTopSize() * -0.7f - ar.getArg(0).getBottom();
        ar.getArg(1).x = paint.measureText(e.getText());
        // The base is dropped below the baseline by its own top, directly under the power.
        ar.getArg(1).y = ar.getArg(1).getTop();
        // The operand starts after the power's width, not the base's.
        ar.getArg(2).x = ar.getArg(0).x + ar.getArg(0).getWidth();
        ar.getArg(2).y = 0;
    }

    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        if (e.getArgs().size() == 2) drawOperationDouble(x, y, canvas, e, paint);
        else drawOperationTriangle(x, y, canvas, e, paint);
    }

    private void drawOperationTriangle(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        // The left bracket opens at the operand's first character and the right bracket closes at
        // the end element's right edge, sized to the operand.
        float xf = ar.getArg(2).charX1;
        bracketLeft(xf, y, canvas, ar.getArg(2), paint);
        xf = e.getEnd().charX2;
        bracketRight(xf, y, canvas, ar.getArg(2), paint);
    }

    private void drawOperationDouble(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        float xf = ar.getArg(1).charX1;
        bracketLeft(xf, y, canvas, ar.getArg(1), paint);
        xf = e.getEnd().charX2;
        bracketRight(xf, y, canvas, ar.getArg(1), paint);
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula f) {
        // The two-argument form defers to the bracket operation's check.
        if (e.getArgs().size() == 2)
            return super.check(e, f);
        else {
            boolean unitOperatorAdded = false;

            // In the three-argument form, a red "×" is inserted before the element when the
            // previous element is a double or ARG_END. Another is inserted after the end when the
            // next element is a double. Either insertion makes the result true.
            if (e.isPreviousDouble() || e.prev.action == ActionMath.ARG_END) {
                f.setCursor(e);
                f.addBefore(new ElementRed("\u00d7"));
                unitOperatorAdded = true;
            }

            if (e.isNextDouble()) {
                f.setCursor(e.getEnd().next);
                f.addBefore(new ElementRed("\u00d7"));
                unitOperatorAdded = true;
            }

            // The emptiness check runs after the insertions, so a thrown ARG_EMPTY leaves any
            // inserted "×" in place. The power may be empty; the base and operand may not.
            Arguments ar = e.getArgs();
            if (ar.getArg(1).isEmpty() || ar.getArg(2).isEmpty())
                throw new OperationException(R.string.ARG_EMPTY);


            return unitOperatorAdded;
        }


    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        Arguments ar = e.getArgs();
        // For power 2, base 10 and operand 100, this emits ARGBEGIN, 10, 100, LOG, 2, POW. With an
        // empty power, the trailing POW part is omitted.
        if (ar.size() == 3) {
            if (ar.getArg(0).isEmpty())
                return new ASMStringBuilder()
                        .ARGBEGIN()
                        .VAL(ar.getArg(1).asmCodeForEval)
                        .VAL(ar.getArg(2).asmCodeForEval)
                        .COMMAND(ASMCommand.LOG)
                        .toString();
            else
                return new ASMStringBuilder()
                        .ARGBEGIN()
                        .VAL(ar.getArg(1).asmCodeForEval)
                        .VAL(ar.getArg(2).asmCodeForEval)
                        .COMMAND(ASMCommand.LOG)
                        .VAL(ar.getArg(0).asmCodeForEval)
                        .COMMAND(ASMCommand.POW)
                        .toString();
        } else
            return new ASMStringBuilder()
                    .ARGBEGIN()
                    .VAL(ar.getArg(0).asmCodeForEval)
                    .VAL(ar.getArg(1).asmCodeForEval)
                    .COMMAND(ASMCommand.LOG)
                    .toString();
    }


}
