/*
 * Number base marker that reuses its parent's index layout and drawing. addArgument either moves
 * itself past an existing base argument or opens its own. check demands a non-empty natural base
 * and inserts multiplication before a following number. getASMCode emits the base with a prefix
 * chosen by what precedes the function.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementArgument;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class NumberBaseOperation extends IndexOperation {

    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {

        //Ищем аргумент функции-индекса
        for (Element e = function; ; e = e.next) {
            // Walks forward from the function to the first argument end; the loop ends only
            // through the return below.
            switch (e.action) {
                case ARG_END:
                    ElementArgument arg = ((ElementArgument) e);
                    //Если это аргумент функции-основания, то сразу же переходим за него и добавляем туда
                    //функцию-основание
                    if (arg.func.action == ActionMath.NUMBER_BASE) {
                        // Drops the preceding element, steps past the existing base argument and
                        // re-inserts this function after it.
                        formula.removePrev();
                        formula.setCursor(arg.next);
                        formula.addBefore(function);
                    } else {
                        formula.addArgument();
                        formula.dragCursorLeft();
                    }
                    return;
            }
        }
    }

    @Override
    public void initialize(ElementFunction function) {
        super.initialize(function);
    }

    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        super.initArgumentsPosition(function, textPaint);
    }

    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        super.drawOperation(x, y, g, function, textPaint);
    }

    @Override
    public boolean check(ElementFunction function, MathematicFormula formula) {
        boolean added=false;
        // When isNextDouble holds, a red × is inserted after the function end and the method
        // returns true.
        if(function.isNextDouble()){
            formula.setCursor(function.getEnd().next);
            formula.addBefore(new ElementRed("\u00d7"));
            added=true;
        }
        Arguments a=function.getArgs();
        // The integer test runs before the empty test, so any argument failing isInteger reports
        // the natural-number error first.
        if (!a.getArg(0).isInteger())
            throw new OperationException(R.string.FUNC_NBASE, R.string.ARG_MUST_BE_NATURAL);
        if (a.getArg(0).isEmpty())
            throw new OperationException(R.string.FUNC_NBASE, R.string.ARG_EMPTY);
        return added;
    }

    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        Arguments a = function.getArgs();
        // The builder prefix differs only when the function directly follows an argument end; the
        // rest of the code is identical.
        if(function.prev.action==ActionMath.ARG_END)
            return new ASMStringBuilder("\n").ARGBEGIN()
                        .VAL(a.getArg(0).asmCodeForEval).COMMAND(ASMCommand.NBASE).toString();
        return new ASMStringBuilder("-s@\n").ARGBEGIN()
                .VAL(a.getArg(0).asmCodeForEval).COMMAND(ASMCommand.NBASE).toString();
    }

}
