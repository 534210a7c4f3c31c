/*
 * Builds the element subclass for a token: argument markers become ElementArgument, actions with a
 * non-null operation become ElementFunction, and the rest become plain Element.
 */
package com.jalsanix.view.draw.elements;

import com.jalsanix.view.draw.ActionMath;

public class CreaterElement
{
    public static Element getElement(String action)
    {
        return getElement(ActionMath.getMathAction(action), action);
    }

    public static Element getElement(ActionMath action)
    {
        return getElement(action, action.getText());
    }

    private static Element getElement(ActionMath action, String text)
    {
        switch (action)
        {
            case ARG_BEGIN:
            case ARG_END:
                // Markers take their text from the action, so the passed text is not used here.
                return new ElementArgument(action);

            default:
                if (action.operation == null)
                {
                    return new Element(text);
                }
                return new ElementFunction(text);
        }
    }
}
