/*
 * Merges or replaces operator signs as they are typed. The added sign is first joined with the
 * element before it and then with the one after it; if the pair is in doubleOperation, such as "<"
 * then "=", both are replaced by the single sign mapped to it. Otherwise a sign typed next to
 * another operation removes that neighbour, so typing "+" right after "-" keeps only "+".
 */
package com.jalsanix.view.draw.check;

import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.CreaterElement;
import com.jalsanix.view.draw.elements.Element;

import java.util.HashMap;
import java.util.Map;

public class LogicalOperatorsCheck extends AddingChecker.Checker
{
    /**
     * Pairs are keyed in typing order, so ">=" and "=>" map to the same sign; each instance builds
     * its own map.
     */
    private Map<String, String> doubleOperation = new HashMap<String, String>()
    {{
        put("°°", "°");

        put("==", "=");

        put(">=", "\u2265");
        put("=>", "\u2265");

        put("<=", "\u2264");
        put("=<", "\u2264");

        put("=!", "\u2260");
        put("<>", "\u2260");
        put("><", "\u2260");

        put("''", "\"");
    }};

    @Override
    public void check(MathematicFormula mathematicFormula, Element addedElement)
    {
        String text = addedElement.prev.getText() + addedElement.getText();
        // An equals sign followed by plus or minus stays as two elements and skips every later
        // step.
        if ("=+".equals(text) || "=-".equals(text)) return;

        // Check previous
        String replacement = doubleOperation.get(text);
        if (replacement != null)
        {
            // Remove previous and added, and put the replacement in their place. setText alone would
            // change only the shown text, not the stored and saved one.
            mathematicFormula.removePrev();
            mathematicFormula.removePrev();
            mathematicFormula.addBefore(CreaterElement.getElement(replacement));
            return;
        }

        // Check next
        text = addedElement.getText() + addedElement.next.getText();
        if ("=+".equals(text) || "=-".equals(text)) return;

        replacement = doubleOperation.get(text);
        if (replacement != null)
        {
            // Remove next and added, and put the replacement in their place
            mathematicFormula.dragCursorRight();
            mathematicFormula.removePrev();
            mathematicFormula.removePrev();
            mathematicFormula.addBefore(CreaterElement.getElement(replacement));
            return;
        }

        // Merging is tried before this step, so a mapped pair is combined rather than its
        // neighbour deleted.
        if (addedElement.prev.action == ActionMath.OPERATION)
        {
            mathematicFormula.dragCursorLeft();
            mathematicFormula.removePrev();

            mathematicFormula.dragCursorRight();
            return;
        }

        if (addedElement.next.action == ActionMath.OPERATION)
        {
            mathematicFormula.dragCursorRight();
            mathematicFormula.removePrev();
            return;
        }
    }

    @Override
    public String[] getKeys()
    {
        return new String[]{"°", "\'", "\"", "+", "-", "•", "*", "×", ":", "÷", "=", "<", ">", "!"};
    }
}
