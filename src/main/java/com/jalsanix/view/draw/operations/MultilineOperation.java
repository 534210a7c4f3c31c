/*
 * Wraps one multiline argument that is shown as it is. Layout pins it at the origin, nothing extra
 * is drawn, and compiling returns the argument's own code unchanged.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;

public class MultilineOperation extends AbstractOperation {
    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        formula.addArgument();
    }
    @Override
    public void initialize(ElementFunction function) {
        // Unlike most operations here, the function stays visible, with empty text.
        function.setVisiblity(true);
        function.setText("");
        Arguments a=function.getArgs();
        a.getArg(0).setArgSize(1f);
        a.getArg(0).setMultiline(true);
        a.getArg(0).getArgEnd().setText("....");

    }
    @Override
    public boolean check(ElementFunction function, MathematicFormula formula){
        // Never inserts anything, so it always reports no change.
        return false;
    }
    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        a.getArg(0).x=0;
        a.getArg(0).y=0;
    }
    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        
    }
    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        Arguments a=function.getArgs();
        return a.getArg(0).asmCodeForEval;
    }

}
