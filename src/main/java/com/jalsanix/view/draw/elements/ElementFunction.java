/*
 * Function head in the element chain, followed by the begin marker of its first argument and
 * closed by the end marker given through setEnd. It owns an Arguments list and a position, and its
 * number tests read the digits and points right before the head or right after the closing marker.
 */
package com.jalsanix.view.draw.elements;

import com.jalsanix.view.draw.ActionMath;

public class ElementFunction extends Element
{
    private ElementArgument funcEnd;

    public float x, y;

    private Arguments args = new Arguments();
    private boolean initialized = false;

    public ElementFunction(ActionMath action)
    {
        super(action);
    }

    public ElementFunction(String text)
    {
        super(text);
    }

    public void initialized()
    {
        initialized = true;
    }

    public ElementArgument getEnd()
    {
        return funcEnd;
    }

    public ElementArgument getBegin()
    {
        // Casts next, so the element after the head must be an ElementArgument.
        return (ElementArgument) next;
    }

    public void setEnd(ElementArgument elementArgument)
    {
        funcEnd = elementArgument;
    }

    public void initialized(boolean init)
    {
        initialized = init;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public float getX()
    {
        return x * Element.getSize();
    }

    public float getY()
    {
        return y * Element.getSize();
    }

    public Arguments getArgs()
    {
        return args;
    }

    /**
     * Walks back over digits: a point gives false, otherwise true if at least one digit was seen,
     * so "12" before the head gives true and "1.2" gives false.
     */
    public boolean isPreviousInteger()
    {
        Element element = this;
        boolean isNumber = false;
        while (true)
        {
            element = element.prev;

            switch (element.action)
            {
                case DOTE:
                    return false;

                case NUMBER:
                    isNumber = true;
                    break;

                default:
                    return isNumber;
            }
        }
    }

    /**
     * A constant right before the head counts as a double; otherwise digits and points both count,
     * so "1.5" and "3" give true.
     */
    public boolean isPreviousDouble()
    {
        switch (prev.action)
        {
            case CONST:
                return true;

            default:
                Element element = this;
                boolean isNumber = false;
                while (true)
                {
                    element = element.prev;

                    switch (element.action)
                    {
                        case DOTE:
                        case NUMBER:
                            isNumber = true;
                            break;

                        default:
                            return isNumber;
                    }
                }
        }
    }

    /**
     * Only digits are skipped; true when the first non-digit behind them is a point, as in "1.".
     */
    public boolean isPreviousContainsDote()
    {
        Element element = this;
        while (true)
        {
            element = element.prev;
            switch (element.action)
            {
                case NUMBER:
                    break;

                case DOTE:
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * Mirror of isPreviousDouble, reading after the closing marker, so setEnd must have been
     * called first.
     */
    public boolean isNextDouble()
    {
        Element element = funcEnd;
        switch (element.next.action)
        {
            case CONST:
                return true;

            default:
                boolean isNumber = false;
                while (true)
                {
                    element = element.next;
                    switch (element.action)
                    {
                        case DOTE:
                        case NUMBER:
                            isNumber = true;
                            break;

                        default:
                            return isNumber;
                    }
                }
        }
    }

    @Override
    public Element getNextElementAfterSpace()
    {
        // Skips the whole argument span by starting from the closing marker.
        return getEnd().getNextElementAfterSpace();
    }
}
