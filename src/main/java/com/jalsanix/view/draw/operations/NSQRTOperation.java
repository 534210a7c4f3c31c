/*
 * N-th root in which argument 0 is the small index and argument 1 the radicand, reusing the
 * parent's sign text and drawSQRT. Layout puts the index above and to the left and starts the
 * radicand after the wider of the index and the sign text. Compiling pushes the index, then the
 * radicand, before NSQRT.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class NSQRTOperation extends SQRTOperation {
    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        formula.addArgument();
        formula.addArgument(true);
        // Leaves the cursor two elements after the function.
        formula.setCursor(function.next.next);
    }

    @Override
    public void initialize(ElementFunction function) {

        function.setText(text);
        function.setVisiblity(false);
        Arguments a=function.getArgs();
        // Index at 60% size; radicand at full size with padding above for the bar.
        a.getArg(0).setArgSize(0.6f);
        a.getArg(1).setArgSize(1f);
        a.getArg(1).setPaddingTop(15f);
        a.getArg(1).setPaddingBottom(5f);
        a.getArg(1).setText("");

    }
    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        function.x=0;
        function.y=0;
        a.getArg(0).x=0;
        // Lifts the index by the radicand's top so it sits over the sign.
        a.getArg(0).y=-a.getArg(1).getTop();

        // The sign text is measured at the radicand's size: an index 12 wide and a sign 18 wide
        // put the radicand at x=18.
        textPaint.setTextSize(a.getArg(1).getTextSize());
        a.getArg(1).x=Math.max(a.getArg(0).getWidth(),
                textPaint.measureText(function.getText()));
        a.getArg(1).y=0;
    }
    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        drawSQRT(x, y, g,a.getArg(1), textPaint);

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
                .VAL(a.getArg(1).asmCodeForEval)
                .COMMAND(ASMCommand.NSQRT);
        return sb.toString();
    }

}
