/*
 * After a decimal point is added, removes an earlier point found in the same run of digits, at
 * most one on each side, so a number keeps a single point. Typing "." between 2 and 3 in "1.23"
 * walks left over 2, finds the old point and leaves "12.3".
 */
package com.jalsanix.view.draw.check;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Element;

public class DoteCheck extends AddingChecker.Checker
{
    @Override
    public void check(MathematicFormula mathematicFormula, Element addedElement)
    {
        // Remove all other DOTE base number
        Element prev = addedElement.prev;
        // Only NUMBER elements are skipped; any other action ends the walk, and after a removal
        // the cursor is put back right after the added point.
        while (prev != null)
        {
            switch (prev.action)
            {
                case DOTE:
                    mathematicFormula.setCursor(prev.next);
                    mathematicFormula.removePrev();

                    mathematicFormula.setCursor(addedElement.next);
                    break;

                case NUMBER:
                    prev = prev.prev;
                    continue;
            }
            break;
        }

        Element next = addedElement.next;
        while (next != null)
        {
            switch (next.action)
            {
                case DOTE:
                    mathematicFormula.setCursor(next.next);
                    mathematicFormula.removePrev();

                    mathematicFormula.setCursor(addedElement.next);
                    break;

                case NUMBER:
                    next = next.next;
                    continue;
            }
            break;
        }

    }

    @Override
    protected String[] getKeys()
    {
        return new String[]{"."};
    }
}
