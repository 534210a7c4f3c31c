/*
 * Builds one branch of a conditional. Argument 0 is the condition, shown with the text "if ", and
 * argument 1 is a multiline body drawn below it with a vertical line beside it. The generated code
 * evaluates the condition and uses IF to jump to a fresh "next" label when it fails. Otherwise it
 * runs the body and jumps to an "end" label. That end label is written here only when the element
 * after this one is not an else-if or else.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

public class IfOperation extends AbstractOperation {

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {
        // Adds the condition, then the body through addArgument(true), and places the cursor two
        // elements after the function element.
        f.addArgument();
        f.addArgument(true);
        f.setCursor(e.next.next);
    }

    @Override
    public void initialize(final ElementFunction e) {
        e.setVisiblity(false);
        final Arguments ar = e.getArgs();
        // The condition is drawn smaller at 0.8 with its "if " text visible, while the body stays
        // at full size and can span several lines.
        ar.getArg(0).setArgSize(0.8f);
        ar.getArg(1).setArgSize(1.0f);
        ar.getArg(0).setVisiblity(true);
        ar.getArg(0).setText("if ");
        ar.getArg(1).setMultiline(true);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        // The condition sits at the origin. The body's baseline is the condition's bottom plus the
        // body's own top, so the two boxes meet with no gap.
        ar.getArg(0).x = 0;
        ar.getArg(0).y = 0;
        ar.getArg(1).x = 0;
        ar.getArg(1).y = ar.getArg(0).getBottom() + ar.getArg(1).getTop();
    }

    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        // The line runs at the midpoint of the body's character box, from its cursorY1 down by the
        // body's full height.
        float xf = (ar.getArg(1).charX1 + ar.getArg(1).charX2) / 2;
        canvas.drawLine(xf, ar.getArg(1).cursorY1, xf, ar.getArg(1).cursorY1 + ar.getArg(1).getHeight(), paint);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        Arguments ar = e.getArgs();
        // nextCondition is the IF target when the condition fails; endCondition is where every
        // branch of the chain jumps after its body.
        String nextCondition = getVar();
        String endCondition = getVar();
        ASMStringBuilder code;
        code = new ASMBuilder(endCondition)
                .VAL(ar.getArg(0).asmCodeForEval)
                .IF(nextCondition)
                .VAL(ar.getArg(1).asmCodeForEval)
                .GOTO(endCondition)
                .LAB(nextCondition);

        // The end label is placed by the last branch of an if / else-if / else chain
        switch (e.getNextElementAfterSpace().action) {
            case FUNC_ELSE_IF:
            case FUNC_ELSE:
                break;
            default:
                code.
                        LAB(endCondition);
        }

        return code;

    }

    /**
     * Remembers the end label so GOTOEND can emit a jump to it without the caller passing the name
     * again.
     */
    protected static class ASMBuilder extends ASMStringBuilder {
        protected String end;

        public ASMBuilder(String end) {
            this.end = end;
        }

        public ASMStringBuilder GOTOEND() {
            return super.GOTO(end);
        }
    }
}
