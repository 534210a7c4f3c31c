/*
 * Element drawn with the selection paint instead of the text paint; the checkers use it for the
 * multiplication signs they insert. Text size is set on that paint before each draw.
 */
package com.jalsanix.view.draw.elements;

import android.graphics.Canvas;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathFormulPaints;

public class ElementRed extends Element
{
    public ElementRed(ActionMath action)
    {
        super(action);
    }

    public ElementRed(String text)
    {
        super(text);
    }

    @Override
    public void drawText(Canvas canvas, float x, float y, MathFormulPaints paints)
    {
        paints.getSelectionPaint().setTextSize(getTextSize());
        canvas.drawText(getText(), x, y, paints.getSelectionPaint());
    }
}
