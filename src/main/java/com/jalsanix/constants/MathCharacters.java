/*
 * Shared symbol constants for writing and reading math text, such as degree marks, infinity,
 * comparison, operator, root and limit signs. getInfinity maps the three infinity spellings onto
 * the string form of the matching Java double value, so the text can be parsed back as a number.
 */
package com.jalsanix.constants;

public class MathCharacters {

    public static final char DEGRE = '\u00b0';
    public static final char DEGRE_MIN = '\'';
    public static final char DEGRE_SEC = '\"';

    public static final String INFINITY = "\u221e";
    public static final String POSITIVE_INFINITY = "+\u221e";
    public static final String NEGATIVE_INFINITY = "-\u221e";

    public static final String LESS = "<";
    public static final String LESS_EQUAL = "\u2264";
    public static final String EQUAL = "=";
    public static final String UNEQUAL = "\u2260";
    public static final String GREATE = ">";
    public static final String GREATE_EQUAL = "\u2265";


    public static final String DIVIDE_1 = ":";
    public static final String DIVIDE_2 = "\u00F7";

    public static final String MULTI_1 = "\u2022";
    public static final String MULTI_2 = "*";
    public static final String MULTI_3 = "\u00D7";

    public static final String ADDING = "+";

    public static final String SQRT = "\u221A";

    public static final String PI = "\u03C0";

    public static final String SUBTRACT = "-";

    public static final String DOTE = ".";

    public static final String FACTORIAL = "!";

    public static final String SUM = "\u03A3";
    public static final String PROD = "\u03A0";
    public static final String LIMIT = "\u2192";

    /**
     * Only exact matches count: the plus form gives "Infinity", the minus form gives "-Infinity"
     * and the unsigned form gives "NaN". Any other text, including one with extra spaces, returns
     * null, and a null argument makes the string switch throw NullPointerException.
     */
    public static String getInfinity(String mathText) {
        switch (mathText){
            case MathCharacters.POSITIVE_INFINITY:
                return Double.POSITIVE_INFINITY+"";
            case MathCharacters.NEGATIVE_INFINITY:
                return Double.NEGATIVE_INFINITY+"";
            case MathCharacters.INFINITY:
                return Double.NaN+"";
        }

        return null;
    }

}
