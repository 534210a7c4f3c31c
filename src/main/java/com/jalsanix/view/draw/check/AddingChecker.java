/*
 * Registry that maps an added element's text to the Checker run after that element is put into a
 * formula. A static block registers the four built-in checkers under the keys each one reports,
 * and get returns null for unregistered text.
 */
package com.jalsanix.view.draw.check;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Element;

import java.util.HashMap;
import java.util.Map;

public class AddingChecker
{
    public abstract static class Checker
    {
        public abstract void check(MathematicFormula mathematicFormula, Element addedElement);

        protected abstract String[] getKeys();
    }

    private static Map<String, Checker> checkerMap = new HashMap<>();

    static
    {
        add(ConstantCheck.getInstance());
        add(new LogicalOperatorsCheck());
        add(new NumberCheck());
        add(new DoteCheck());
    }

    /**
     * Each key maps to one checker, so a later registration under the same key replaces the
     * earlier one; a null key array registers nothing.
     */
    public static void add(Checker checker)
    {
        String[] keys = checker.getKeys();
        if (keys == null) return;

        for (String key : keys)
        {
            checkerMap.put(key, checker);
        }
    }

    public static void add(String key, Checker checker)
    {
        checkerMap.put(key, checker);
    }

    public static Checker get(String key)
    {
        return checkerMap.get(key);
    }
}
