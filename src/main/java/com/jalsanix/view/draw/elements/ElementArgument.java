/*
 * Marker that opens or closes a function argument in the element chain, linked through arg to its
 * partner marker and through func to the owning function. A begin and its end bound a span that
 * may nest further arguments, and the walks here read that span forward from this marker, counting
 * nested markers where needed. It also holds a parent-relative position, a one-time size scale for
 * the span and an optional line list.
 */
package com.jalsanix.view.draw.elements;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;

public class ElementArgument extends Element
{
    private boolean argLogic = true;
    private boolean argSizeChanged = false;

    public ElementArgument arg;
    public ElementFunction func;

    public String asmCodeForEval;

    private FastList<Element> lines = null;

    public ElementArgument(ActionMath action)
    {
        super(action);
    }

    public ElementArgument(String text)
    {
        super(text);
    }

    public void setLogic(boolean logic)
    {
        argLogic = logic;
    }

    public boolean isLogic()
    {
        return argLogic;
    }

    /**
     * A begin marker returns itself and any other returns its arg link; getArgEnd mirrors this for
     * the closing one.
     */
    public ElementArgument getArgBegin()
    {
        switch (action)
        {
            case ARG_BEGIN:
                return this;

            default:
                return arg;
        }
    }

    public ElementArgument getArgEnd()
    {
        switch (action)
        {
            case ARG_END:
                return this;

            default:
                return arg;
        }
    }

    /**
     * Skips begin markers and digits going forward and is true only if the first other element is
     * an end marker, so "12" gives true and "1.2" false; isDouble also accepts points.
     */
    public boolean isInteger()
    {
        Element element = this;
        while (true)
        {
            element = element.next;

            switch (element.action)
            {
                case ARG_BEGIN:
                case NUMBER:
                    break;

                default:
                    return element.action == ActionMath.ARG_END;
            }
        }
    }

    public boolean isDouble()
    {
        Element element = this;
        while (true)
        {
            element = element.next;

            switch (element.action)
            {
                case ARG_BEGIN:
                case NUMBER:
                case DOTE:
                    break;

                default:
                    return element.action == ActionMath.ARG_END;
            }
        }
    }

    /**
     * Called on a begin marker, it multiplies realSize by size for every element through the
     * matching end, counting depth so nested spans are covered. The argSizeChanged flag makes
     * later calls do nothing, and nested factors compound: 0.5 inside another 0.5 span leaves
     * inner content at 0.25.
     */
    public void setArgSize(float size)
    {
        if (argSizeChanged) return;

        argSizeChanged = true;

        int depth = 0;
        Element element = this;
        while (true)
        {
            switch (element.action)
            {
                case ARG_BEGIN:
                    ++depth;
                    break;

                case ARG_END:
                    --depth;
                    break;
            }

            element.realSize *= size;

            // At the matching end the walk stops, and prev there is the predecessor of this
            // marker, not of the walked element.
            if (depth == 0)
            {
                // After the argument the size returns to the one before it
                element.realSizeForNextElement = prev.realSizeForNextElement;
                break;
            }
            else
            {
                switch (element.action)
                {
                    case ARG_END:
                        element.realSizeForNextElement *= size;
                        break;

                    default:
                        element.realSizeForNextElement = element.realSize;
                        break;
                }
            }

            element = element.next;
        }
    }

    // Координаты левого верхнего угла в пикселях относительно левого вехнего угла родителя
    public float x, y;

    public float getX()
    {
        return x * Element.getSize();
    }

    public float getY()
    {
        return y * Element.getSize();
    }

    public boolean isMultiLine()
    {
        return lines != null;
    }

    public void setMultiline(boolean isMultiline)
    {
        if (isMultiline)
        {
            // A multi-line argument is never logical; turning multi-line off drops the line list.
            argLogic = false;
            if (lines == null)
            {
                lines = new FastList<>(10);
            }
        }
        else
        {
            lines = null;
        }
    }

    public FastList<Element> getLines()
    {
        return lines;
    }

    /**
     * True only when nothing but spaces lies before the next end marker; a nested begin, or a
     * chain with no end, gives false.
     */
    public boolean isEmpty()
    {
        Element element = this.next;
        while (element != null)
        {
            switch (element.action)
            {
                case SPACE:
                    element = element.next;
                    break;

                case ARG_END:
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Joins the shown text of everything up to the matching end, nested markers included; without
     * a matching end it returns "".
     */
    public String getValue()
    {
        Element element = this.next;
        int deep = 1;
        String value = "";
        while (element != null)
        {
            switch (element.action)
            {
                case ARG_BEGIN:
                    deep++;
                    break;

                case ARG_END:
                    deep--;
                    if (deep == 0) return value;
                    break;
            }
            value += element.getText();
            element = element.next;
        }
        return "";
    }

    public String getAsText()
    {
        return MathematicFormula.getIntervalAsText(next, arg);
    }
}
