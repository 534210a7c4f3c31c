/*
 * Square root with one full-size argument placed after the sign text, a root sign drawn as lines
 * from the argument's bounds, and code that pushes the argument before SQRT. The text field and
 * drawSQRT are shared with the n-th root subclass.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class SQRTOperation extends AbstractOperation {
    /**
     * Measured to set the gap before the radicand and the width of the sign.
     */
    protected String text="s{";

    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        formula.addArgument(true);
        formula.dragCursorLeft();
    }

    @Override
    public void initialize(ElementFunction function) {

        function.setText(text);
        function.setVisiblity(false);
        Arguments a=function.getArgs();
        a.getArg(0).setArgSize(1f);
        // Top padding leaves room for the bar above the radicand.
        a.getArg(0).setPaddingTop(15f);
        a.getArg(0).setPaddingBottom(5f);
        a.getArg(0).setText("");

        setPaddingBottom(3f);
        setPaddingTop(3f);
    }
    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        function.x=0;
        function.y=0;
        a.getArg(0).x=textPaint.measureText(function.getText());
        a.getArg(0).y=0;
    }

    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        drawSQRT(x, y, g,a.getArg(0), textPaint);

    }

    protected void drawSQRT(float x, float y, Canvas g, Element arg, Paint textPaint) {
        // Draws three strokes: a short one down from two thirds of the height, a long one up to
        // the argument's top-left, and the bar. With height 30 and a sign 16 wide, the first runs
        // from top+20 to top+30 over 8 units.
        float heightd3 = arg.getHeight()/3f;
        float textWidth = textPaint.measureText(text);
        float top = y-arg.getTop();
        g.drawLine(arg.charX1-textWidth, top+heightd3*2, arg.charX1-textWidth+textWidth/2, top+heightd3*3, textPaint);
        g.drawLine(arg.charX1-textWidth/2, top+heightd3*3, arg.charX1, top, textPaint);
        // The bar stops a quarter of a sign width before the argument's right edge.
        g.drawLine(arg.charX1, top, arg.charX1+arg.getWidth()-textWidth/4, top, textPaint);
    }

    @Override
    public boolean check(ElementFunction function, MathematicFormula formula) {
        return super.check(function, formula);
    }


    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        Arguments a=function.getArgs();
        ASMStringBuilder sb=new ASMStringBuilder();
        sb.ARGBEGIN().VAL(a.getArg(0).asmCodeForEval)
                .COMMAND(ASMCommand.SQRT);
        return sb.toString();
    }

}
