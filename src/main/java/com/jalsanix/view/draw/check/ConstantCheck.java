/*
 * Puts red multiplication signs around a newly added "π" when it touches something other than an
 * operator, an argument opening, a space or a line end, so "2π" is shown as "2×π". One shared
 * instance is registered under its single key.
 */
package com.jalsanix.view.draw.check;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementRed;

public class ConstantCheck extends AddingChecker.Checker
{

    private static ConstantCheck instance = new ConstantCheck();
    public static ConstantCheck getInstance()
    {
        return instance;
    }
    private ConstantCheck()
    {
    }

    @Override
    public void check(MathematicFormula mathematicFormula, Element addedElement)
    {
        // If either neighbour is missing, nothing is inserted on either side.
        if (addedElement == null) return;
        if (addedElement.prev == null) return;
        if (addedElement.next == null) return;

        Element prev = addedElement.prev;
        switch (prev.action)
        {
            case OPERATION:
            case ARG_BEGIN:
            case SPACE:
            case END_LINE:
                break;

            default:
                // Moving the cursor left before addBefore and right after it puts this sign on the
                // left of π.
                mathematicFormula.dragCursorLeft();

                mathematicFormula.addBefore(new ElementRed("×"));
                mathematicFormula.dragCursorRight();
        }

        Element next = addedElement.next;
        switch (next.action)
        {
            case OPERATION:
            case ARG_BEGIN:
            case SPACE:
            case END_LINE:
            case ARG_END:
            case FACTORIAL:
            case POWER:
                break;

            // No cursor move is made on this side, and a power, factorial or closing argument
            // after π gets no sign.
            default:
                mathematicFormula.addBefore(new ElementRed("×"));
        }
    }

    @Override
    public String[] getKeys()
    {
        return new String[]{"π"};
    }
}
