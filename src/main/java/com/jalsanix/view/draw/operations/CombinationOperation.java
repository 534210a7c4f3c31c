/*
 * Combination operation: the letter C followed by two arguments at 60% size, one raised and one
 * lowered. Adding it inserts both arguments and moves the cursor back twice. The inherited check
 * rejects any empty argument, and code generation pushes both arguments before COMBI.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

/**
 * Операция сочетание
 */

public class CombinationOperation extends AbstractOperation {
    private String text = "C";

    @Override
    public void initialize(ElementFunction func) {
        func.setText(text);
        Arguments args = func.getArgs();
        args.getArg(0).setArgSize(0.6f);
        args.getArg(1).setArgSize(0.6f);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        Arguments args = e.getArgs();
        e.x = 0;
        e.y = 0;
        // Both arguments start at 0.6 of the letter's width. Argument 0 rises by 0.8 of the text's
        // top size, and argument 1 drops by 0.8 of its bottom size.
        args.getArg(0).x = env.measureText(text) * 0.6f;
        args.getArg(1).x = env.measureText(text) * 0.6f;
        args.getArg(0).y = -e.getTextTopSize() * 0.8f;
        args.getArg(1).y = e.getTextBottomSize() * 0.8f;

    }

    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        formula.addArgument();
        formula.addArgument();
        formula.dragCursorLeft();
        formula.dragCursorLeft();
    }

    /**
     * No extra strokes are drawn, and ArrangementOperation inherits this empty body.
     */
    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {

    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return super.check(e, formula);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        ASMStringBuilder code = new ASMStringBuilder();
        code.ARGBEGIN()
                .VAL(args.getArg(0).asmCodeForEval)
                .VAL(args.getArg(1).asmCodeForEval)
                .COMMAND(ASMCommand.COMBI);
        return code.toString();
    }
}
