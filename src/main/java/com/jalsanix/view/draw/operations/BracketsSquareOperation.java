package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;

/**
 * Операция скобки [ ]
 */

public class BracketsSquareOperation extends BracketsRoundOperation {

    /**
     * The parent's body is repeated because static bracketLeft/bracketRight calls bind to the
     * class they are written in, so this picks the square shapes.
     */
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
        float kWidth = 0.8f;
        // From half the glyph width, the bar sits at 0.8 of it and the serifs extend one more
        // half. For "[" 10 wide, the bar is at px+4 and the serifs reach px+9.
        float fHalf = env.measureText("[")/2;
        // The bar spans from py−top to py+bottom, the element's full extent around the baseline.
        canvas.drawLine(px + fHalf * kWidth, py - func.getTop(), px + fHalf * kWidth, py + func.getBottom(), env);
        canvas.drawLine(px + fHalf * kWidth, py - func.getTop(), px  + fHalf * (1 + kWidth), py - func.getTop(), env);
        canvas.drawLine(px + fHalf * kWidth, py + func.getBottom(), px  + fHalf * (1 + kWidth), py + func.getBottom(), env);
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
        float kWidth = 0.8f;
        // This mirrors the left bracket, with the bar at px−4 and serifs to px−9 for a width of
        // 10.
        float fHalf = env.measureText("]") / 2;
        canvas.drawLine(px - fHalf * kWidth, py - func.getTop(), px - fHalf * kWidth, py + func.getBottom(), env);
        canvas.drawLine(px - fHalf * kWidth, py - func.getTop(), px - fHalf * (kWidth + 1) , py - func.getTop(), env);
        canvas.drawLine(px - fHalf * kWidth, py + func.getBottom(), px  - fHalf * (1 + kWidth), py + func.getBottom(), env);
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return super.check(e, formula);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        // Only the argument's code is emitted, with no BRACKET command and no repeated-digit form,
        // even though the inherited check applies the dot rule.
        return args.getArg(0).asmCodeForEval;
    }

}
