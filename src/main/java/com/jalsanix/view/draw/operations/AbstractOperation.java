package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.errors.OperationException;

/**
 * Абстрактный класс операции, от кного наслдеуются все остальные операции
 */

public abstract class AbstractOperation {
    private float paddingTop = 0,paddingBottom = 0, paddingLeft = 0, paddingRight = 0;


    /**
     * Инициализация функции в соответствии с ее свойствами
     */
    public abstract void initialize(ElementFunction func);

    /**
     * Расставление проставление аргументам координат x,y
     */
    public abstract void initArgumentsPosition(ElementFunction e, Paint env);

    /**
     * Добавлние аргумента в редактор
     */
    public abstract void addArgument(ElementFunction e, MathematicFormula formula);

    /**
     * Рисование операции
     */
    public abstract void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env);

    /**
     * Проверка правильности написания операции.
     *
     * @param func Выбранная операция
     * @param formula Фармула для изменения
     * @return  true - если в формулу было добавлено умножение. Иначе false
     */
    public boolean check(ElementFunction func, MathematicFormula formula){
        boolean ret = false;
        // func.prev is read whenever the previous element is not a number, so the function must
        // always have a preceding element. A number or an argument end before it gets a red ×
        // inserted in front of the function.
        if(func.isPreviousDouble() || func.prev.action == ActionMath.ARG_END){
            formula.setCursor(func);
            formula.addBefore(new ElementRed("\u00d7"));
            ret = true;
        }
        if(func.isNextDouble()){
            formula.setCursor(func.getEnd().next);
            formula.addBefore(new ElementRed("\u00d7"));
            ret = true;
        }
        Arguments args = func.getArgs();
        // An empty argument aborts with ARG_EMPTY, but any × inserted above stays in the formula.
        for (int i = 0; i< args.size(); i++){
            if(args.getArg(i).isEmpty()){
                throw new OperationException(R.string.ARG_EMPTY);
            }
        }
        return ret;
    }

    /**
     * Создание основных измерений функции.
     *
     * @param e Функция
     */
    public void createMeasures(ElementFunction e) {
        Arguments args = e.getArgs();
        e.setWidth(0);
        e.heightTop = e.getTextTopSize();
        e.heightBottom = e.getTextBottomSize();
        for (int i = 0; i<args.size(); i++){
            e.setWidth(Math.max(args.getArg(i).x + args.getArg(i).getWidth(), e.getWidth()));
            // An argument at y = -8 with top 10 reaches 18 above the baseline. The function's own
            // text size is the lower bound.
            e.heightTop = Math.max(args.getArg(i).getTop() - args.getArg(i).y, e.heightTop);
            e.heightBottom = Math.max(args.getArg(i).getBottom() + args.getArg(i).y, e.heightBottom);
        }
        // Heights are kept relative to the element's scale and width is not. For example,
        // heightTop 18 at realSize 0.6 is stored as 30.
        e.heightTop /= e.realSize;
        e.heightBottom /= e.realSize;
    }
    /**
     * Генерация кода (или связанного с ним объекта) для дальнейшей обработки.
     *
     * @param e Функция
     * @param env Объект (StringBuilder) или ASMStringBuilder
     * @return Сгенерированный объект.
     */
    public abstract Object getASMCode(ElementFunction e, Object env);

    /* Геттеры и сеттеры для полей */

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * This counter is static and shared by every operation, so initVars must run before code for a
     * new formula or the names keep counting from the previous one.
     */
    private static int varIndex = 0;

    /**
     * Возвращает новое название (уникальное для данной формулы) переменной.
     *
     * @return Строка вида @v-NOMER (пример: @v-2)
     */
    public static String getVar(){
        // The counter is incremented before use, so the first name after initVars is "@v-1".
        varIndex++;
        return "@v-" + varIndex;
    }
    public static void initVars(){
        varIndex = 0;
    }
}
