package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;

/**
 * Операция фигурные скобки { }
 */

public class BracketsCurlyOperation extends BracketsRoundOperation {
    /**
     * This field is static and shared by both static bracket methods. Only its width in the given
     * paint is used.
     */
    private static String text = "}";


    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        super.addArgument(e, formula);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        super.initArgumentsPosition(e, env);
        // Padding is stored on this operation object, not on the element being positioned.
        this.setPaddingLeft(5);
        this.setPaddingRight(5);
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
        // The curl's horizontal extent is three quarters of the width of "}". For a width of 20,
        // fHalf is 15 and the loop draws 14 one-pixel steps, prX 1 to 14.
        float fHalf = env.measureText(text)  / 4 * 3;
        // The angle reaches 1.1·π at the last step, past half a cosine period.
        float steep = (float) ((float) Math.PI / fHalf * 1.1);
        float prX = 1, prevX = 0;
        float prY = 0, tY = 0;
        float tfY = (func.getBottom() - func.getTop())  / 2;

        // This stretch lets the bracket span the element's height. It is negative when the height
        // is under 4·fHalf.
        float hadded = func.getHeight() / 2  - fHalf * 2;

        while (prX < fHalf){
            tY = (float)(fHalf * (1 - Math.cos(steep * (prX + 1))));
            // Steps past the halfway point get the stretch added, so the bracket reaches the
            // element's top and bottom.
            if(prX + 1 > fHalf / 2)
                tY += hadded;
            // Each step draws a mirrored pair of segments below and above the centre tfY, so one
            // pass draws the whole bracket.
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
        float fHalf = env.measureText(text) / 4 * 3;
        float steep = (float) ((float) Math.PI / fHalf * 1.1);
        float prX = 1, prevX = 0;
        float prY = 0, tY = 0;
        float tfY = (func.getBottom() - func.getTop()) / 2;

        float hadded = func.getHeight() / 2  - fHalf * 2;

        while (prX < fHalf){
            tY = (float)(fHalf * (1 - Math.cos(steep * (prX + 1))));
            if(prX + 1 > fHalf / 2)
                tY += hadded;
            // This is the same curve mirrored horizontally, running leftwards from px.
            canvas.drawLine(-prevX + px, prY + tfY + py, -prX - 1 + px, tY + tfY + py, env);
            canvas.drawLine(-prevX + px, -prY + tfY + py, -prX - 1 + px, -tY + tfY + py, env);
            prY = tY;
            prX++;
            prevX = prX;
        }
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return super.check(e, formula);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        // Curly brackets emit only the argument's code, with no BRACKET command.
        Arguments args = e.getArgs();
        return args.getArg(0).asmCodeForEval;
    }
}
