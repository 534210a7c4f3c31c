/*
 * Do-while loop: a multiline full-size body argument under the "do" text, then a condition
 * argument at 80% size shown with the prefix "while ". Layout stacks the condition below the body,
 * and drawing marks the body with a vertical line. Code generation wraps body and condition
 * between two fresh labels from the shared counter in AbstractOperation. Check is inherited, so an
 * empty body or condition throws.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

/**
 * Операция do-while цикла
 */

public class DoWhileOperation extends AbstractOperation {
    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        formula.addArgument(true);
        formula.addArgument();
        // After both arguments are inserted, the cursor jumps two elements ahead of the loop
        // element.
        formula.setCursor(e.next.next);
    }

    @Override
    public void initialize(ElementFunction func) {
        func.setText("do");
        Arguments args = func.getArgs();
        args.getArg(0).setMultiline(true);
        args.getArg(0).setArgSize(1);
        args.getArg(1).setArgSize(0.8f);
        args.getArg(1).setVisiblity(true);
        args.getArg(1).setText("while ");
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        Arguments args = e.getArgs();
        args.getArg(0).x = 0;
        args.getArg(0).y = args.getArg(0).getTop() + e.getTextBottomSize();
        args.getArg(1).x = 0;
        // The condition sits one text height plus the body's height lower, so it moves down as the
        // body grows.
        args.getArg(1).y = e.getTextSize() + args.getArg(0).getHeight();
    }

    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {
        Arguments args = func.getArgs();
        float sLine = (args.getArg(0).charX1 + args.getArg(0).charX2) / 2;

        canvas.drawLine(sLine, args.getArg(0).cursorY1, sLine, args.getArg(0).cursorY1 + args.getArg(0).getHeight(), env);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        String body = args.getArg(0).asmCodeForEval;
        String condition = args.getArg(1).asmCodeForEval;
        // Labels come from the static counter. After initVars, the first loop gets @v-1 and @v-2.
        String labelBegin = AbstractOperation.getVar();
        String labelEnd = AbstractOperation.getVar();

        ASMStringBuilder code = new ASMStringBuilder();
        // The body comes before the condition, so it runs before the first test. IF gets the
        // exit label labelEnd, and GOTO returns to labelBegin.
        code.LAB(labelBegin)
                .VAL(body)
                .VAL(condition)
                .IF(labelEnd)
                .GOTO(labelBegin)
                .LAB(labelEnd);
        return code.toString();
    }

}
