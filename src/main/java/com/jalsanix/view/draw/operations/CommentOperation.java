/*
 * Comment block: a hidden element holding one multiline argument at 80% size, padded 15 above and
 * 10 below, and shaded with a translucent red rectangle. It only takes part in editing and
 * drawing. check always returns false without testing the argument, and getASMCode returns null,
 * so callers get no code for it.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;

/**
 * Операция комментария
 */

public class CommentOperation extends AbstractOperation {
    private String text = ".";
    private Paint paintComment = new Paint();

    public CommentOperation() {
        paintComment.setStyle(Paint.Style.FILL);
        // полупрозрачный красный фон
        paintComment.setColor(0x22FF0000);
    }

    @Override
    public void initialize(ElementFunction func) {
        Arguments args = func.getArgs();
        args.getArg(0).setArgSize(0.8f);
        args.getArg(0).setPaddingTop(15);
        args.getArg(0).setPaddingBottom(10);
        func.setVisiblity(false);
        func.setText(text);
        args.getArg(0).setMultiline(true);
    }

    @Override
    public void initArgumentsPosition(ElementFunction func, Paint env) {
        Arguments args = func.getArgs();
        func.x = 0;
        func.y = 0;
        args.getArg(0).x = 0;
        args.getArg(0).y = 0;

    }

    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        // This inserts the single argument and moves the cursor back into it, as the round
        // brackets do.
        formula.addArgument(true);
        formula.dragCursorLeft();
    }

    @Override
    public void createMeasures(ElementFunction e) {
        super.createMeasures(e);
    }

    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {
        Arguments args = func.getArgs();
        float xStart = (args.getArg(0).charX1 + args.getArg(0).charX2) / 2;
        // The rectangle starts at the middle of the argument's first character cell and ends one
        // argument width later, minus the width of ")".
        xStart = xStart + args.getArg(0).getWidth() - env.measureText(")");
        // Its vertical extent runs from the argument's cursorY1 down by the element's full height.
        canvas.drawRect(
                (args.getArg(0).charX1 + args.getArg(0).charX2) / 2,
                args.getArg(0).cursorY1,
                xStart,
                args.getArg(0).cursorY1 + func.getHeight(),
                paintComment
        );
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return false;
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        e.getArgs();
        return null;
    }
}
