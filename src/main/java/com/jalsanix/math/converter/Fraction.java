/*
 * Holds the whole part, numerator and denominator of one fraction.
 */
package com.jalsanix.math.converter;

public class Fraction {
    int integerPart;
    int numerator;
    int denominator;
}
