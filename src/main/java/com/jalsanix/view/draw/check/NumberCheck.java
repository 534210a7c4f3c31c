/*
 * Puts red multiplication signs around a newly typed digit when a neighbour is something a number
 * cannot join directly, such as a constant, so "π" followed by "5" becomes "π×5". The keys are the
 * ten digit strings "0" to "9".
 */
package com.jalsanix.view.draw.check;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementRed;

public class NumberCheck extends AddingChecker.Checker
{

    @Override
    public String[] getKeys()
    {
        String[] keys = new String[10];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = "" + i;
        }
        return keys;
    }

    @Override
    public void check(MathematicFormula mathematicFormula, Element addedElement)
    {
        // Nothing is inserted when either neighbour is missing.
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
            case DOTE:
            case NUMBER:
            case CONST_DEGRE:
                // A previous text containing a quote still gets a multiplication sign
                if (prev.getText().indexOf('\"') == -1) break;

            default:
                mathematicFormula.dragCursorLeft();

                mathematicFormula.addBefore(new ElementRed("×"));
                mathematicFormula.dragCursorRight();
        }

        Element next = addedElement.next;
        // The right side accepts more followers than the left, among them indices, fractions,
        // powers and number bases, so a digit typed before a fraction gets no sign.
        switch (next.action)
        {
            case ARG_BEGIN:
            case OPERATION:
            case DOTE:
            case NUMBER:
            case SPACE:
            case END_LINE:
            case ARG_END:
            case CONST_DEGRE:
            case BRACKETS:
            case FACTORIAL:
            case POWER:
            case INDEX:
            case FRACTION:
            case NUMBER_BASE:
                break;

            // Unlike the right-side case in ConstantCheck, the cursor is moved left after the sign
            // is added here.
            default:
                mathematicFormula.addBefore(new ElementRed("×"));
                mathematicFormula.dragCursorLeft();
        }
    }
}
