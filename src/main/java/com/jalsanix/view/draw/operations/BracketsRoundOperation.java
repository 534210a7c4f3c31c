/*
 * Round-bracket operation, also the base for the other bracket kinds: it keeps one full-size
 * argument at the element's origin, marks the element not visible, and draws two curves scaled to
 * the content's height. Adding it inserts the argument and steps the cursor back into it. Check
 * rejects an empty argument and inserts red multiplication signs where the bracket meets its
 * neighbours. Code generation either repeats a literal integer or wraps the argument with BRACKET.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

/**
 * Операция скобки
 */

public class BracketsRoundOperation extends AbstractOperation {
    @Override
    public void initialize(ElementFunction func) {
        func.getArgs().getArg(0).setArgSize(1);
        func.setVisiblity(false);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        Arguments args = e.getArgs();
        e.x = 0;
        e.y = 0;
        args.getArg(0).x = 0;
        args.getArg(0).y = 0;

    }

    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        formula.addArgument(true);
        formula.dragCursorLeft();
    }
    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {
        bracketLeft(px + func.getArgs().getArg(0).getX(), py, canvas, func, env);
        bracketRight(func.getEnd().charX2, py, canvas, func, env);
    }



    /**
     * Рисование левой скобки у переданного элемента, зависящей од его размера
     *
     * @param px Позиция по x для скобки
     * @param py Позиция по y
     * @param canvas Холст
     * @param func Функция
     * @param env Кисть
     */
    public static void bracketLeft(float px, float py, Canvas canvas, Element func, Paint env) {
        // The curve starts a quarter of the glyph width in and spans the remaining three quarters,
        // one pixel per step.
        float fHalf = env.measureText("(") / 4;
        px += fHalf;
        fHalf *= 3;
        float prX = 1, prevX = 0, prY = 0, tY = 0;
        float tfY = (func.getBottom() - func.getTop()) / 2;

        float maxTpStr = func.getHeight();
        // The scale makes the last point reach half the height. For height 40 and a 16 px glyph,
        // fHalf becomes 12 and astr = 40 / (2·√12) ≈ 5.77, so at x = 12 the offset is 5.77·√12 =
        // 20.
        float astr = (float) (maxTpStr / (2 * Math.sqrt(fHalf)));

        while (prX < fHalf){
            tY = (float)(astr * Math.sqrt(prX + 1));
            // Each step draws a lower branch and its mirrored upper branch from the previous
            // point, centred tfY below py.
            canvas.drawLine(prevX + px, prY + tfY + py, prX + 1 + px, tY + tfY + py, env);
            canvas.drawLine(prevX + px, -prY + tfY + py, prX + 1 + px, -tY + tfY + py, env);
            prY = tY;
            prX++;
            prevX = prX;
        }
    }
    /**
     * Рисование правой скобки у переданного элемента, зависящей од его размера
     * @param px Позиция по x для скобки
     * @param py Позиция по y
     * @param canvas Холст
     * @param func Функция
     * @param env Кисть
     */
    public static void bracketRight(float px, float py, Canvas canvas, Element func, Paint env){
        // Mirror of bracketLeft: x runs leftwards from the end position, inset by a quarter of the
        // glyph width.
        float fHalf = env.measureText(")") / 4;
        px -= fHalf;
        fHalf *= 3;
        float prX = 1, prevX = 0, prY = 0, tY = 0;
        float tfY = (func.getBottom() - func.getTop()) / 2;

        float maxTpStr = func.getHeight();
        float astr = (float) (maxTpStr / (2 * Math.sqrt(fHalf)));

        while (prX < fHalf){
            tY = (float)(astr * Math.sqrt(prX + 1));
            canvas.drawLine(-prevX + px, prY + tfY + py, -prX - 1 + px, tY + tfY + py, env);
            canvas.drawLine(-prevX + px, -prY + tfY + py, -prX - 1 + px,  -tY + tfY + py, env);
            prY = tY;
            prX++;
            prevX = prX;
        }
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        Arguments args = e.getArgs();
        // Emptiness is tested first, so an empty argument throws before the formula is changed.
        if(args.getArg(0).isEmpty()){
            throw new OperationException(R.string.ARG_EMPTY);
        }
        boolean ret = false;
        if(e.isNextDouble()){
            formula.setCursor(e.getEnd().next);
            formula.addBefore(new ElementRed("\u00d7"));
            ret = true;
        }

        // An integer argument directly after an element containing a dot skips the leading
        // multiplication sign. getASMCode treats the same case as a literal.
        if(args.getArg(0).isInteger() && e.isPreviousContainsDote()){
            return ret;
        }

        if(e.isPreviousDouble() || e.prev.action == ActionMath.ARG_END){
            formula.setCursor(e);
            formula.addBefore(new ElementRed("\u00d7"));
            ret = true;
        }

        return ret;
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        if(args.getArg(0).isInteger() && e.isPreviousContainsDote()){
            String val = args.getArg(0).asmCodeForEval;
            // The code is doubled until it has at least 15 characters: "3" becomes "33", then
            // "3333", then "33333333" (16 characters).
            while (val.length() < 15)
                val += val;
            return val;
        }else{
            ASMStringBuilder code = new ASMStringBuilder();
            code.ARGBEGIN().VAL(args.getArg(0).asmCodeForEval).COMMAND(ASMCommand.BRACKET);
            return code.toString();
        }
    }
}
