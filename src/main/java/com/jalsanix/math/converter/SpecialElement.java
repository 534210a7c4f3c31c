/*
 * Tests whether a number is a rational multiple of one fixed constant and, if it is, renders it
 * through text templates. setDobleValue must run first: it divides by the constant, keeps the sign
 * and splits off the whole part. Each addToVector call then adds one continued-fraction term of
 * the remainder until hasEnd reports that the remainder has vanished. create rebuilds numerator
 * and denominator from the terms into the shared fraction. getValue then picks a template by which
 * parts differ from their defaults and fills it in.
 */
package com.jalsanix.math.converter;

import android.util.Log;

import com.jalsanix.view.StringFormulBuilder;

import java.util.HashMap;
import java.util.Map;

class SpecialElement {
    /**
     * Maps a key to a template; a key lists the placeholders the template needs and is prefixed
     * with "-" for negative values.
     */
    private Map<String, String> values;
    private double eps = 1e-6;
    /**
     * Continued-fraction terms of the remainder; there are 25 slots and the generator adds at most
     * 20 terms.
     */
    public int[] elements;
    private int index;
    private double remainder;
    Fraction fraction = new Fraction();
    private double constant;
    private boolean isNegative = false;
    /**
     * When true, the whole part is folded into the numerator (improper form); getKey clears it as
     * soon as any template contains [integerv].
     */
    private boolean isMult = false;

    SpecialElement(double value) {
        constant = value;
        values = new HashMap<>();
        elements = new int[25];
        isMult = true;
    }

    /**
     * Registers a template for positive values and, under the "-" key, the same template prefixed
     * with "-_"; a later negative() call with the same placeholders replaces that negative form.
     */
    SpecialElement positive(String expression) {
        String key = getKey(expression);
        values.put(key, expression);
        values.put("-" + key, "-_" + expression);
        return this;
    }

    /**
     * Sets only the negative-value template, so it must come after the positive() call it
     * overrides.
     */
    SpecialElement negative(String expression) {
        String key = getKey(expression);
        values.put("-" + key, expression);
        return this;
    }

    /**
     * Builds the key in the order integer, numerator, denominator, which is the same order
     * getValue uses for its lookup key.
     */
    private String getKey(String value) {
        String key = "";
        int index = value.indexOf("[integerv]");
        if (index != -1) {
            key += "[integerv]";
            isMult = false;
        }
        index = value.indexOf("[numerator]");
        if (index != -1)
            key += "[numerator]";
        index = value.indexOf("[denominator]");
        if (index != -1)
            key += "[denominator]";
        return key;
    }

    /**
     * A placeholder joins the key only when its part differs from the default (whole part 0,
     * numerator 1, denominator 1). For example, π/2 has key "[denominator]" and picks the template
     * with a literal numerator. Returns null when no template was registered for that key.
     */
    String getValue() {
        String key = isNegative ? "-" : "";
        if (fraction.integerPart != 0)
            key += "[integerv]";
        if (fraction.numerator != 1)
            key += "[numerator]";
        if (fraction.denominator != 1)
            key += "[denominator]";
        String value = values.get(key);
        if (value == null)
            return null;
        String integerPart = new StringFormulBuilder().append(fraction.integerPart).toString();
        String numerator = new StringFormulBuilder().append(fraction.numerator).toString();
        String denominator = new StringFormulBuilder().append(fraction.denominator).toString();
        return value.replace("[integerv]", integerPart)
                .replace("[numerator]", numerator)
                .replace("[denominator]", denominator);
    }

    void setDobleValue(double value) {
        index = 0;
        value = value / constant;
        isNegative = false;
        // The sign is kept apart, so the whole part and remainder are never negative, and the
        // remainder lies in [0, 1).
        if (value < 0) {
            value = -value;
            isNegative = true;
        }
        fraction.integerPart = (int) Math.floor(value);
        remainder = value - fraction.integerPart;
    }

    void addToVector() {
        // The next term is the whole part of the reciprocal. For example, remainder 0.75 gives
        // term 1 and leaves 0.333…, which then gives term 3 and leaves about zero.
        remainder = 1 / remainder;
        int element = (int) Math.floor(remainder);
        addElement(element);
        remainder = remainder - element;
    }

    private void addElement(int value) {
        elements[index] = value;
        index++;
    }

    boolean hasEnd() {
        return remainder < eps;
    }

    void create() {
        create(isMult);
    }

    void create(boolean isMult) {
        // With no terms the value was a whole multiple, so it goes straight into the numerator
        // over 1, even when isMult is false.
        if (index == 0) {
            fraction.numerator = fraction.integerPart;
            fraction.integerPart = 0;
            fraction.denominator = 1;
            return;
        } else {
            // Folds the terms from the last one back: each step turns num/den into 1/(term +
            // num/den). Terms 1 and 3 give 1/3 and then 3/4.
            int i = index - 1;
            fraction.denominator = elements[i];
            fraction.numerator = 1;
            // rebuild the fraction from the continued fraction terms
            for (i = i - 1; i > -1; i--) {
                int temp = fraction.numerator;
                fraction.numerator = fraction.denominator;
                fraction.denominator = fraction.denominator * elements[i] + temp;
            }
            // A remainder just below 1 yields the single term 1 and the fraction 1/1, which is
            // carried into the whole number; 2.9999999 becomes 3.
            if (fraction.denominator == 1) {
                fraction.numerator = fraction.numerator + fraction.integerPart;
                fraction.integerPart = 0;
            }
            if (fraction.numerator == 0) {
                fraction.numerator = fraction.integerPart;
                fraction.integerPart = 0;
                fraction.denominator = 1;
            }
            // Improper form: 2 3/4 becomes 11/4.
            if (isMult) {
                fraction.numerator = fraction.numerator + (fraction.integerPart * fraction.denominator);
                fraction.integerPart = 0;
            }
        }
        Log.d(":calc::", fraction.integerPart + " " + fraction.numerator + " " + fraction.denominator);

    }
}
