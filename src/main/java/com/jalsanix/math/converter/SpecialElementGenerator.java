/*
 * Turns a double into display text in formula notation, either as a mixed or improper fraction of
 * a known constant or as degrees, minutes and seconds. The fraction paths first screen out zero,
 * exponent-form and non-finite values. getSpecialElement then runs every SpecialElement through a
 * continued-fraction expansion of value/constant and returns the first whose remainder vanishes.
 * The caller must call create and getValue on that element before the next lookup, because the
 * elements are shared and hold per-call state. Any failure falls back to getDoubleForExp.
 */
package com.jalsanix.math.converter;

import com.jalsanix.view.StringFormulBuilder;

/**
 * Generator mixed fractions and angle
 */
public class SpecialElementGenerator {

    /**
     * Templates use the placeholders [integerv], [numerator] and [denominator] inside
     * underscore-separated tokens; SpecialElement keys each template by which placeholders it
     * contains.
     */
    private String fractionWithIntegerPattern = "[integerv]_frac_(_[numerator]_)_(_[denominator]_)";

    /**
     * A fraction with no whole part; replacing [numerator] with a literal gives a template keyed
     * only by [denominator], which is used when the numerator is 1.
     */
    private String fractionPattern = "frac_(_[numerator]_)_(_[denominator]_)";


    /**
     * Candidate constants, tried in this order when two finish expanding in the same round. Only
     * the first entry, constant 1, has templates with [integerv], so only it keeps a whole part in
     * mixed output; every other entry folds the whole part into the numerator. Entries with
     * negative() calls give negative values a rewritten sign form, e.g. -(√2 - 1) is shown as 1 -
     * √2; the others get the "-_" prefix.
     */
    private SpecialElement[] specialElements = new SpecialElement[]{
            new SpecialElement(1)
                    .positive(fractionWithIntegerPattern)
                    .positive(fractionPattern)
                    .positive(fractionWithIntegerPattern.replace("[numerator]", "1"))
                    .positive(fractionPattern.replace("[numerator]", "1"))
                    .positive("[numerator]")
                    .positive("1"),


            new SpecialElement(Math.E)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_e"))
                    .positive(fractionPattern.replace("[numerator]", "e"))
                    .positive("[numerator]_e")
                    .positive("e"),

            new SpecialElement(Math.PI)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_\u03c0"))
                    .positive(fractionPattern.replace("[numerator]", "\u03c0"))
                    .positive("[numerator]_\u03c0")
                    .positive("\u03c0"),

            new SpecialElement(Math.sqrt(2.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_2_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_)"))
                    .positive("[numerator]_sqrt_(_2_)")
                    .positive("sqrt_(_2_)"),


            new SpecialElement(Math.sqrt(3.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_3_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_3_)"))
                    .positive("[numerator]_sqrt_(_3_)")
                    .positive("sqrt_(_3_)"),


            new SpecialElement(Math.sqrt(5.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_5_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_5_)"))
                    .positive("[numerator]_sqrt_(_5_)")
                    .positive("sqrt_(_5_)"),


            new SpecialElement(Math.sqrt(6.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_6_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_6_)"))
                    .positive("[numerator]_sqrt_(_6_)")
                    .positive("sqrt_(_6_)"),


            new SpecialElement(Math.sqrt(7.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_7_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_7_)"))
                    .positive("[numerator]_sqrt_(_7_)")
                    .positive("sqrt_(_7_)"),


            new SpecialElement(Math.sqrt(10.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_1_0_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_1_0_)"))
                    .positive("[numerator]_sqrt_(_1_0_)")
                    .positive("sqrt_(_1_0_)"),


            new SpecialElement(Math.sqrt(11.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_1_1_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_1_1_)"))
                    .positive("[numerator]_sqrt_(_1_1_)")
                    .positive("sqrt_(_1_1_)"),


            new SpecialElement(Math.sqrt(13.0))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_1_3_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_1_3_)"))
                    .positive("[numerator]_sqrt_(_1_3_)")
                    .positive("sqrt_(_1_3_)"),


            new SpecialElement(Math.sqrt(2.0) - 1)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_2_)_-_1_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_)_-_1"))
                    .positive("[numerator]_()_(_sqrt_(_2_)_-_1_)")
                    .positive("sqrt_(_2_)_-_1")
                    .negative(fractionPattern.replace("[numerator]", "[numerator]_()_(_1_-_sqrt_(_2_)_)"))
                    .negative(fractionPattern.replace("[numerator]", "1_-_sqrt_(_2_)"))
                    .negative("[numerator]_()_(_1_-_sqrt_(_2_)_)")
                    .negative("1_-_sqrt_(_2_)"),


            new SpecialElement(Math.sqrt(2.0) + 1)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_2_)_+_1_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_)_+_1"))
                    .positive("[numerator]_()_(_sqrt_(_2_)_+_1_)")
                    .positive("sqrt_(_2_)_+_1")
                    .negative(fractionPattern.replace("[numerator]", "-_sqrt_(_2_)_-_1"))
                    .negative("-_sqrt_(_2_)_-_1"),


            new SpecialElement(Math.sqrt(2 - Math.sqrt(2)))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_2_-_sqrt_(_2_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_-_sqrt_(_2_)_)"))
                    .positive("[numerator]_sqrt_(_2_-_sqrt_(_2_)_)")
                    .positive("sqrt_(_2_-_sqrt_(_2_)_)"),


            new SpecialElement(Math.sqrt(Math.sqrt(2) + 2))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_2_+_sqrt_(_2_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_+_sqrt_(_2_)_)"))
                    .positive("[numerator]_sqrt_(_2_+_sqrt_(_2_)_)")
                    .positive("sqrt_(_2_+_sqrt_(_2_)_)"),

            new SpecialElement(Math.sqrt(5 - (2 * Math.sqrt(5))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_5_-_2_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_5_-_2_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_5_-_2_sqrt_(_5_)_)")
                    .positive("sqrt_(_5_-_2_sqrt_(_5_)_)"),

            new SpecialElement(Math.sqrt(25 + (10 * Math.sqrt(5))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_2_5_+_1_0_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_5_+_1_0_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_2_5_+_1_0_sqrt_(_5_)_)")
                    .positive("sqrt_(_2_5_+_1_0_sqrt_(_5_)_)"),


            new SpecialElement(Math.sqrt((10 - (2 * Math.sqrt(5)))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_1_0_-_2_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_1_0_-_2_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_1_0_-_2_sqrt_(_5_)_)")
                    .positive("sqrt_(_1_0_-_2_sqrt_(_5_)_)"),

            new SpecialElement(Math.sqrt(5) + 1)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_5_)_+_1_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_5_)_+_1"))
                    .positive("[numerator]_()_(_sqrt_(_5_)_+_1_)")
                    .positive("sqrt_(_5_)_+_1")
                    .negative(fractionPattern.replace("[numerator]", "-_sqrt_(_5_)_-_1"))
                    .negative("-_sqrt_(_5_)_-_1"),


            new SpecialElement(Math.sqrt(25 - (10 * Math.sqrt(5))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_2_5_-_1_0_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_2_5_-_1_0_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_2_5_-_1_0_sqrt_(_5_)_)")
                    .positive("sqrt_(_2_5_-_1_0_sqrt_(_5_)_)"),

            new SpecialElement(Math.sqrt((5 + (2 * Math.sqrt(5)))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_5_+_2_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_5_+_2_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_5_+_2_sqrt_(_5_)_)")
                    .positive("sqrt_(_5_+_2_sqrt_(_5_)_)"),

            new SpecialElement(Math.sqrt(5) - 1)
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_5_)_-_1_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_5_)_-_1"))
                    .positive("[numerator]_()_(_sqrt_(_5_)_-_1_)")
                    .positive("sqrt_(_5_)_-_1")
                    .negative(fractionPattern.replace("[numerator]", "[numerator]_()_(_1_-_sqrt_(_5_)_)"))
                    .negative(fractionPattern.replace("[numerator]", "1_-_sqrt_(_5_)"))
                    .negative("[numerator]_()_(_1_-_sqrt_(_5_)_)")
                    .negative("1_-_sqrt_(_5_)"),


            new SpecialElement(Math.sqrt((10 + (2 * Math.sqrt(5)))))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_sqrt_(_1_0_+_2_sqrt_(_5_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_1_0_+_2_sqrt_(_5_)_)"))
                    .positive("[numerator]_sqrt_(_1_0_+_2_sqrt_(_5_)_)")
                    .positive("sqrt_(_1_0_+_2_sqrt_(_5_)_)"),

            new SpecialElement(2 - Math.sqrt(3))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_2_-_sqrt_(_3_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "2_-_sqrt_(_3_)"))
                    .positive("[numerator]_()_(_2_-_sqrt_(_3_)_)")
                    .positive("2_-_sqrt_(_3_)")
                    .negative(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_3_)_-_2_)"))
                    .negative(fractionPattern.replace("[numerator]", "sqrt_(_3_)_-_2"))
                    .negative("[numerator]_()_(_sqrt_(_3_)_-_2_)")
                    .negative("sqrt_(_3_)_-_2"),

            new SpecialElement(2 + Math.sqrt(3))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_2_+_sqrt_(_3_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "2_+_sqrt_(_3_)"))
                    .positive("[numerator]_()_(_2_+_sqrt_(_3_)_)")
                    .positive("2_+_sqrt_(_3_)")
                    .negative(fractionPattern.replace("[numerator]", "-_2_-_sqrt_(_3_)"))
                    .negative("-_2_-_sqrt_(_3_)"),

            new SpecialElement(Math.sqrt(6) - Math.sqrt(2))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_6_)_-_sqrt_(_2_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_6_)_-_sqrt_(_2_)"))
                    .positive("[numerator]_()_(_sqrt_(_6_)_-_sqrt_(_2_)_)")
                    .positive("sqrt_(_6_)_-_sqrt_(_2_)")
                    .negative(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_2_)_-_sqrt_(_6_)_)"))
                    .negative(fractionPattern.replace("[numerator]", "sqrt_(_2_)_-_sqrt_(_6_)"))
                    .negative("[numerator]_()_(_sqrt_(_2_)_-_sqrt_(_6_)_)")
                    .negative("sqrt_(_2_)_-_sqrt_(_6_)"),

            new SpecialElement(Math.sqrt(6) + Math.sqrt(2))
                    .positive(fractionPattern.replace("[numerator]", "[numerator]_()_(_sqrt_(_6_)_+_sqrt_(_2_)_)"))
                    .positive(fractionPattern.replace("[numerator]", "sqrt_(_6_)_+_sqrt_(_2_)"))
                    .positive("[numerator]_()_(_sqrt_(_6_)_+_sqrt_(_2_)_)")
                    .positive("sqrt_(_6_)_+_sqrt_(_2_)")
                    .negative(fractionPattern.replace("[numerator]", "-_sqrt_(_6_)_-_sqrt_(_2_)"))
                    .negative("-_sqrt_(_6_)_-_sqrt_(_2_)")
    };

    public SpecialElementGenerator() {
    }

    /**
     * @param mod number to match
     * @return null if no element matches the number
     */
    private SpecialElement getSpecialElement(double mod) {
        // First pass: an element whose quotient value/constant is already whole within 1e-6 wins
        // at once, before any term is added.
        for (SpecialElement specialElement : specialElements) {
            specialElement.setDobleValue(mod);
            if (specialElement.hasEnd()) {
                return specialElement;
            }
        }
        // Then up to 20 rounds follow, each adding one continued-fraction term to every element.
        // The element needing the fewest terms wins, and ties go to array order. E.g. π/4 is not
        // finished by 1 or e in round one, but π reaches quotient 0.25, term 4 and a remainder of
        // about 0, and wins.
        for (int i = 0; i < 20; i++) {
            for (SpecialElement specialElement : specialElements) {
                specialElement.addToVector();
                if (specialElement.hasEnd()) {
                    return specialElement;
                }
            }
        }
        // Null when no constant reaches a remainder below 1e-6 within 20 terms.
        return null;
    }

    /**
     * Converts an angle in radians to degrees, minutes and seconds; the sign is handled apart, so
     * the splitter only sees non-negative numbers.
     */
    public String getDegre(double value) {
        boolean isNegative = value < 0;
        if (isNegative)
            value = -value;
        SpliterIntegerDecimal spliterIntegerDecimal = new SpliterIntegerDecimal();
        // Each stage keeps the whole part and passes the fraction times 60 on. The splitter snaps
        // fractions within 1e-6 of 0 or 1, so for π/3, whose product may come out just below 60,
        // the result reads as 60 with no fraction.
        spliterIntegerDecimal.calculate(value * 180 / Math.PI);
        Integer degree = spliterIntegerDecimal.intValue;
        spliterIntegerDecimal.calculate(spliterIntegerDecimal.decValue * 60);
        int minute = spliterIntegerDecimal.intValue;
        spliterIntegerDecimal.calculate(spliterIntegerDecimal.decValue * 60);
        // Seconds keep their fraction: int plus double gives a double, so 12 and 0.5 print as
        // "12.5", while a whole count prints without a decimal point.
        String second = spliterIntegerDecimal.decValue == 0 ? spliterIntegerDecimal.intValue + "" :
                spliterIntegerDecimal.intValue + spliterIntegerDecimal.decValue + "";
        StringFormulBuilder result = new StringFormulBuilder();
        if (isNegative)
            result.append("-");
        // Zero parts are skipped, so 60 degrees, 0 minutes and 0 seconds prints only the degrees.
        if (degree != 0) {
            result.append(degree.intValue()).addString('\u00b0');
        }
        if (minute != 0) {

            result.append(minute).addString('\'');
        }
        if (!second.equals("0"))
            result.append(second).addString('"');
        // Fallback for a zero angle, where every part was skipped; it is written when capacity()
        // reports zero.
        if (result.capacity() == 0) {
            result.append("0").addString('\u00b0');
        }

        return result.toString();
    }

    /**
     * Mixed form: create() uses the element's own setting. Constant 1 shows 2.75 as 2 3/4 through
     * the [integerv] template, while the other constants give improper multiples.
     */
    public String getMixedFraction(double value) {
        // Magnitudes below 1e-10 are printed as "0" without a lookup.
        if (Math.abs(value) < 1E-10)
            return "0";
        String test = Double.toString(value);
        // Double.toString uses an 'E' exponent for very large or very small magnitudes and spells
        // NaN and Infinity with an 'n'; these values skip the search and are printed plainly.
        if (test.indexOf('E') != -1 || test.toLowerCase().indexOf('n') != -1)
            return getDoubleForExp(value);
        SpecialElement specialElement = getSpecialElement(value);
        if (specialElement == null) {
            return getDoubleForExp(value);
        }
        specialElement.create();
        String result = specialElement.getValue();
        // Null means the chosen element has no template for this combination of sign and parts.
        if (result == null) {
            return getDoubleForExp(value);
        }
        return result;
    }


    /**
     * Follows the same path as getMixedFraction, but create(true) always folds the whole part into
     * the numerator, so 2.75 yields 11/4 through the plain fraction template.
     */
    public String getImproperFraction(double value) {
        if (Math.abs(value) < 1E-10)
            return "0";
        String test = Double.toString(value);
        if (test.indexOf('E') != -1 || test.toLowerCase().indexOf('n') != -1)
            return getDoubleForExp(value);
        SpecialElement specialElement = getSpecialElement(value);
        if (specialElement == null) {
            return getDoubleForExp(value);
        }
        specialElement.create(true);
        String result = specialElement.getValue();
        if (result == null) {
            return getDoubleForExp(value);
        }
        return result;
    }


    /**
     * Fallback text: the number as StringFormulBuilder formats a double.
     */
    public String getDoubleForExp(double value) {
        return new StringFormulBuilder().append(value).toString();
    }


    /**
     * Splits a number into its truncated whole part and its fraction, with the 1e-6 snapping that
     * getDegre relies on.
     */
    private static class SpliterIntegerDecimal {
        private int intValue;
        private double decValue;

        private void calculate(double value) {
            // The cast truncates toward zero, which equals floor here because getDegre only passes
            // non-negative values.
            intValue = (int) value;
            decValue = value - intValue;
            if (Math.abs(decValue) < 1E-6)
                decValue = 0;
            else if (Math.abs(decValue - 1) < 1E-6) {
                // A fraction such as 0.9999999 counts as a full unit, so 59.9999999 becomes 60
                // with fraction 0.
                intValue++;
                decValue = 0;
            }
        }
    }
}
