/*
 * Exponent placed after an element. addArgument folds the new power into a suitable neighbour
 * where one exists, layout raises the exponent above the previous element, and check inserts a
 * multiplication sign before a following number. Its text is set during layout, and it draws
 * nothing of its own.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementArgument;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;

public class PowerOperation extends AbstractOperation{
    private String text="(";

    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        //Если слева что-то есть
        if(function.prev instanceof ElementArgument){
            //И это аргумент функции
            ElementArgument arg = (ElementArgument) function.prev;
            // An argument with no owning function leaves everything unchanged.
            if (arg.func == null)
                return;
            switch (arg.func.action) {
                // For fractions, sums and products, the new element is removed, the function goes
                // to addFunctionToBrackets, and the cursor moves right.
                case FRACTION:
                case SUM:
                case PROD:
                    formula.removePrev();
                    formula.addFunctionToBrackets(arg.func);
                    formula.dragCursorRight();
                    return;
                case SINGLE_ARG_FUNS:
                case FUNC_HOLDER_SIMPLE:
                case LOG_LOG:
                    //Если там одноаргументная функция, то добавляем степени к аргументу одноаргументной функции
                    formula.removePrev();
                    formula.setCursor(arg.func.getArgs().getArg(0).getArgEnd());
                    return;
                // A power right after another power removes itself and moves the cursor left into
                // the existing exponent.
                case POWER:
                    formula.removePrev();
                    formula.dragCursorLeft();
                    return;
            }
        }
        //Если справа имеется степень, то заносим в неё степень
        if (function.next instanceof ElementFunction) {
            ElementFunction func = (ElementFunction) function.next;
            switch (func.action) {
                case POWER:
                    formula.removePrev();
                    formula.dragCursorRight();
                    return;
            }
        }
        // With no neighbour to reuse, a fresh exponent slot is opened.
        formula.addArgument();
        formula.dragCursorLeft();

    }

    @Override
    public void initialize(ElementFunction function) {
        function.getArgs().getArg(0).setArgSize(0.8f);

    }

    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        function.setText(text);
        function.x=0;
        function.y=0;
        // Shifts the exponent left by half the width of the '(' text.
        a.getArg(0).x=-textPaint.measureText(text)/2;
        //Выравнивание по вертикали
        switch(function.prev.action){
            case ARG_END://Если это аргумент, то берем верхнюю границу функции
                // After an argument, the exponent's bottom rises to the owning function's top plus
                // half the text bottom: top 20, bottom 6 and text bottom 8 give y = -20-6+4 = -22.
                a.getArg(0).y=-((ElementArgument)function.prev).func.getTop()- a.getArg(0).getBottom()+function.getTextBottomSize()/2;
                break;
            default://Иначе выравниваем о основание
                // Otherwise the previous element's text top is used in the same way.
                a.getArg(0).y=-function.prev.getTextTopSize()- a.getArg(0).getBottom()+function.getTextBottomSize()/2;
        }
        function.setVisiblity(false);

    }
    @Override
    public boolean check(ElementFunction function, MathematicFormula formula) {
        if(function.isNextDouble()){
            //Если после степени нет оператора умножения, то добавляем автоматически
            formula.setCursor(function.getEnd().next);
            formula.addBefore(new ElementRed("\u00d7"));
            return true;
        }
        return false;
    }
    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {

    }
    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        return null;
    }
}
