/*
 * Node of the doubly linked element chain that makes up a formula, holding its action, shown text
 * and layout measures. Two scales combine: a static size shared by every element and a per-element
 * realSize that argument markers set for their content; getMeasure multiplies a base value by
 * both. setText changes only the shown text, while storeText keeps the text given at construction
 * for saving.
 */
package com.jalsanix.view.draw.elements;

import android.graphics.Canvas;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathFormulPaints;

public class Element
{

    private static final float LINE_WIDTH = 8;
    private static final float TEXT_BOTTOM_SIZE = 40;
    private static final float TEXT_TOP_SIZE = 40;
    /**
     * Full text height is twice the top height, 80 base units.
     */
    private static final float TEXT_SIZE = 2 * TEXT_TOP_SIZE;

    private String text;
    private String storeText;

    public ActionMath action;

    private static float size = 1f;
    private float width = 0f;
    private float paddingTop = 0f;
    private float paddingBottom = 0f;
    public float heightTop = TEXT_TOP_SIZE;
    public float heightBottom = TEXT_BOTTOM_SIZE;
    private boolean visiblity;

    public float realSize = 1f; // Дейтсвительный размер
    /**
     * Size handed on to the element that follows; ElementArgument.setArgSize sets it.
     */
    public float realSizeForNextElement = 1f; // Дейтсвительный размер

    public float cursorY1;
    public float cursorY2;
    public float charX1;
    public float charY1;
    public float charX2;
    public float charY2;

    public Element prev = null;
    public Element next = null;

    public Element(ActionMath action)
    {
        this.storeText = this.text = action.getText();
        this.action = action;

        initialize();
    }

    public Element(String text)
    {
        this.text = text;
        this.storeText = text;
        this.action = ActionMath.getMathAction(text);

        initialize();
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public boolean isVisible()
    {
        return visiblity;
    }

    public void setVisiblity(boolean visiblity)
    {
        this.visiblity = visiblity;
    }

    private void initialize()
    {
        switch (action)
        {
            case ARG_BEGIN:
            case ARG_END:
                // Argument markers are hidden and every other action is visible.
                visiblity = false;
                break;

            default:
                visiblity = true;
        }
    }

    /**
     * Argument markers store their action's text, DEFAULT elements their stored text, and other
     * actions let the action format the stored text.
     */
    public String getTextForStore()
    {
        switch (action)
        {
            case ARG_BEGIN:
            case ARG_END:
                return action.getText();

            case DEFAULT:
                return storeText;

            default:
                return action.getText(storeText);
        }
    }

    public Element getPrevElementBeforeSpace()
    {
        Element element = this.prev;
        while (element != null)
        {
            switch (element.action)
            {
                case SPACE:
                case END_LINE:
                    element = element.prev;
                    continue;

                // A closing marker stands for its whole function, so the walk returns the function
                // that owns the argument; the cast needs ARG_END elements to be ElementArgument,
                // as CreaterElement builds them.
                case ARG_END:
                    return ((ElementArgument) element).func;

                default:
                    return element;
            }
        }
        return null;
    }

    /**
     * Skips spaces and line ends going forward and returns the first other element, or null at the
     * chain's end; ElementFunction overrides it to jump past its argument.
     */
    public Element getNextElementAfterSpace()
    {
        Element element = this.next;
        while (element != null)
        {
            switch (element.action)
            {
                case SPACE:
                case END_LINE:
                    element = element.next;
                    continue;
            }
            return element;
        }
        return null;
    }

    public static void setSize(float size)
    {
        Element.size = size;
    }

    public static float getSize()
    {
        return size;
    }

    public float getMeasure(float a)
    {
        // With a global size of 2 and realSize 0.5, getMeasure(40) gives 40.
        return a * realSize * size;
    }

    public float getLineWidth()
    {
        return getMeasure(LINE_WIDTH);
    }


    // ------------------- Elements size -----------------------------------------
    public void setWidth(float width)
    {
        this.width = width;
    }

    public float getWidth()
    {
        // Width is scaled by the global size only, not by realSize.
        return size * width;
    }

    public float getHeight()
    {
        // Top and bottom each include their padding, so getTop plus getBottom equals getHeight.
        return getMeasure(heightTop + heightBottom + paddingTop + paddingBottom);
    }

    public float getTextTopSize()
    {
        return getMeasure(TEXT_TOP_SIZE);
    }

    public float getTextBottomSize()
    {
        return getMeasure(TEXT_BOTTOM_SIZE);
    }

    public float getTextSize()
    {
        return getMeasure(TEXT_SIZE);
    }

    public float getTop()
    {
        return getMeasure(heightTop + paddingTop);
    }

    public float getBottom()
    {
        return getMeasure(heightBottom + paddingBottom);
    }

    public void setPaddingTop(float paddingTop)
    {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(float paddingBottom)
    {
        this.paddingBottom = paddingBottom;
    }

    // ------------------------ Drawing -----------------------------------------------

    public void drawText(Canvas canvas, float x, float y, MathFormulPaints paints)
    {
        // Draws with the text paint; ElementRed overrides this to use the selection paint.
        canvas.drawText(getText(), x, y, paints.getTextPaint());
    }
}
