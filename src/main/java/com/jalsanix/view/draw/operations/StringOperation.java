/*
 * Frames one multiline argument as a string. The operation draws a stroked black rectangle around
 * it and compiles to a prefix followed by the argument's text.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;

public class StringOperation extends AbstractOperation {
    /**
     * A separate stroke paint keeps the frame black and outlined whatever the caller's paint is
     * set to.
     */
    private Paint paintString= new Paint();
    public StringOperation() {
        paintString.setStyle(Paint.Style.STROKE);
        paintString.setColor(Color.BLACK);
    }

    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        formula.addArgument(true);
        formula.dragCursorLeft();
    }

    @Override
    public void initialize(ElementFunction function) {
        function.setVisiblity(false);
        Arguments a=function.getArgs();
        a.getArg(0).setArgSize(1f);
        a.getArg(0).setMultiline(true);
    }
    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        a.getArg(0).x=0;
        a.getArg(0).y=0;
    }
    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        //Рисуем рамку для строки
        Arguments a = function.getArgs();
        // The frame starts midway between the argument's start and end positions and spans its
        // width less one ')' width.
        float sx=(a.getArg(0).charX1+a.getArg(0).charX2)/2;
        float ex=sx+a.getArg(0).getWidth()-textPaint.measureText(")");
        // Stroke width follows the text paint on each draw.
        paintString.setStrokeWidth(textPaint.getStrokeWidth());
        g.drawRect(sx,a.getArg(0).cursorY1,ex,a.getArg(0).cursorY1+function.getHeight(), paintString);


    }
    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        // Uses the argument's text, not its compiled code.
        return "@s-"+function.getArgs().getArg(0).getAsText();
    }

}
