/*
 * Bundles the three Paint objects used to draw a formula: the caller's text paint, a dashed stroke
 * for empty arguments, and a red selection paint that also draws the cursor. setTypeface keeps the
 * font the same across all three.
 */
package com.jalsanix.view.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalsanix.view.draw.elements.Element;

/**
 * Style properties for MathFormulDraw
 */
public class MathFormulPaints {

    /**
     * {@link android.graphics.Paint} for text.
     */
    private Paint textPaint;

    private Paint emptyArgPaint;

    private Paint selectionPaint;

    /**
     * The passed Paint is stored by reference and changed in place to black with round joins and
     * caps, so the caller's object carries these settings afterwards.
     */
    public MathFormulPaints(Paint textPaint) {
        setTextPaint(textPaint);
        getTextPaint().setColor(Color.BLACK);

        getTextPaint().setStrokeJoin(Paint.Join.ROUND);
        getTextPaint().setStrokeCap(Paint.Cap.ROUND);

        setSelectionPaint(new Paint());
        getSelectionPaint().setColor(Color.RED);
        getSelectionPaint().setStrokeWidth(2);

        setEmptyArgPaint(new Paint());
        getEmptyArgPaint().setColor(Color.BLACK);
        getEmptyArgPaint().setStyle(Paint.Style.STROKE);
        // Intervals {1, 1} with phase 0 alternate one unit drawn and one unit skipped along the
        // outline of an empty argument.
        DashPathEffect dashPH = new DashPathEffect(new float[]{1, 1}, 0);
        getEmptyArgPaint().setPathEffect(dashPH);
        getEmptyArgPaint().setStrokeWidth(5);
    }

    private void init() {

    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public Paint getEmptyArgPaint() {
        return emptyArgPaint;
    }

    public void setEmptyArgPaint(Paint emptyArgPaint) {
        this.emptyArgPaint = emptyArgPaint;
    }

    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    public void setSelectionPaint(Paint selectionPaint) {
        this.selectionPaint = selectionPaint;
    }

    /**
     * Draws a vertical line at x from startY to endY with the selection paint, so the cursor takes
     * the same red colour and 2-pixel width as the selection.
     */
    public void drawCursor(float x, float startY, float endY, Element elem, Canvas canvas) {
        canvas.drawLine(x, startY, x, endY, getSelectionPaint());
    }

    /**
     * Setup typeface
     */
    public void setTypeface(Typeface typeface) {
        getTextPaint().setTypeface(typeface);
        getSelectionPaint().setTypeface(typeface);
        getEmptyArgPaint().setTypeface(typeface);
    }
}
