/*
 * Base holder that wraps one untyped object, such as a number kept as Double, a string, a
 * function, a procedure, a vector, a matrix or a complex value. It offers type tests, casting
 * getters and text output. The getters cast without checking, so callers test with the matching
 * is-method first. toString chooses a format from the number's base and from a static mode shared
 * by all instances and set through changeMode. Fraction and degree formatting go to one shared
 * SpecialElementGenerator.
 */
package com.jalsanix.vmachine.element.holders;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.math.calc.CalcNumberBase;
import com.jalsanix.math.calc.SpecialMath;
import com.jalsanix.math.converter.SpecialElementGenerator;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.command.Proc;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;

public class ValueType {
    public final static int TYPE_DECIMAL = 1;
    public final static int TYPE_IMPROPER_FRACTION = 2;
    public final static int TYPE_MIXED_FRACTION = 0;
    public final static int TYPE_DEGRE = 3;
    /**
     * Shared by every instance; changed only through changeMode and read by toString for numbers
     * and vectors.
     */
    private static int mode = TYPE_DECIMAL;
    private static SpecialElementGenerator fractionConverter = new SpecialElementGenerator();
    public Object value;

    public ValueType() {
    }

    public ValueType(Object value) {
        this.value = value;
    }

    public static void changeMode(int newMode) {
        mode = newMode;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the held object against a raw object, not against another holder; the identity
        // check also covers both being null.
        if (o == value) return true;
        else if (value == null || o == null) return false;
        else {
            // Numbers are held as Double, so an Integer is widened first: equals(3) matches a held
            // 3.0, which Double.equals on an Integer would reject.
            if (o instanceof Integer) return value.equals(((Integer) o).doubleValue());
            return value.equals(o);
        }
    }

    public boolean equals(ValueType val) {
        // Unwraps the other holder; a null argument throws NullPointerException here.
        return equals(val.value);
    }

    public boolean isInteger() {
        if (!(value instanceof Double)) return false;
        Double rnd = (Double) value;
        Double floor = Math.floor(rnd);
        double delta = Math.abs(rnd - floor);
        // For example, 5.0000000001 has delta 1E-10 and counts as an integer, but 4.9999999999
        // floors to 4 with a delta near 1 and does not.
        return Math.abs(delta) < 1E-8 && !Double.isInfinite(rnd);
    }

    public boolean isDouble() {
        return value instanceof Double;
    }

    public boolean isFunction() {
        return value instanceof ASM.Function;

    }

    public boolean isProc() {
        return value instanceof Proc;
    }

    public boolean isString() {
        return value instanceof String;
    }

    public boolean isVector() {
        return value instanceof ValueVector;
    }

    public boolean isMatrix() {
        return value instanceof ValueMatrix;
    }

    public boolean isComplex() {
        return value instanceof ValueComplex;
    }

    public boolean isInfinity() {
        // Besides the two Double infinities, any value whose text ends with the infinity character
        // counts, which also covers values that are not Double; value must not be null.
        return isNegativeInfinity() || isPositiveInfinity() || value.toString().endsWith(MathCharacters.INFINITY);
    }

    public boolean isPositiveInfinity() {
        return value.equals(Double.POSITIVE_INFINITY);
    }

    public boolean isNegativeInfinity() {
        return value.equals(Double.NEGATIVE_INFINITY);
    }

    public Integer getInteger() {
        // Truncates toward zero through intValue and throws ClassCastException unless the value is
        // a Double.
        return ((Double) value).intValue();
    }

    public Double getDouble() {
        return getDouble((Double) value);
    }

    public ASM.Function getFunction() {
        return (ASM.Function) value;

    }

    public static Double getDouble(Double rnd) {
        // Magnitudes below 0.01 are returned unchanged, since rounding them to two places would
        // flatten them to zero.
        if (Math.abs(rnd) < 1E-2)
            return rnd;
        Double rnd2 = SpecialMath.round(rnd, 2);
        // The two-place rounding is kept only when it differs by under 1E-11, which strips float
        // noise: 0.30000000000000004 becomes 0.3, while 0.123 stays as it is.
        if (Math.abs(rnd - rnd2) < 1E-11) return rnd2;
        return rnd;
    }

    public String getString() {
        return (String) value;
    }

    public ValueVector getVector() {
        return (ValueVector) value;
    }

    public ValueMatrix getMatrix() {
        return (ValueMatrix) value;
    }

    public ValueComplex getComplex() {
        return (ValueComplex) value;
    }

    public boolean isVariable() {
        return this instanceof Variable;
    }

    public Variable getVariable() {
        return (Variable) this;
    }

    public Proc getProc() {
        return (Proc) value;
    }

    public String toString() {
        if (isDouble()) {
            Double d = getDouble();
            if (d.isInfinite()) {
                // Infinity and NaN are handled before any base or mode formatting is tried.
                return d > 0 ? "+∞" : "-∞";
            }
            if (d.isNaN()) return "Undefined";

            if (getBase() != -1 && getBase() != 10) // если работа с основаниями системы числисления
                return CalcNumberBase.toBase(getDouble(), getBase());

            // A mode value that matches no case falls through to the decimal format after the
            // switch.
            switch (mode) {
                case TYPE_DECIMAL:
                    return fractionConverter.getDoubleForExp(getDouble());
                case TYPE_MIXED_FRACTION:
                    return fractionConverter.getMixedFraction(getDouble());
                case TYPE_DEGRE:
                    return fractionConverter.getDegre(getDouble());
                case TYPE_IMPROPER_FRACTION:
                    return fractionConverter.getImproperFraction(getDouble());
            }
            return fractionConverter.getDoubleForExp(getDouble());
        }
        if (isComplex()) {
            // A zero real part is dropped, so a purely imaginary value prints only the imaginary
            // term.
            String real = getComplex().getReal().equals(0.0) ? "" : new Value(getComplex().getReal()).toString();
            String imaginer = imaginerToString(getComplex().getImaginer());
            if (real.equals("")) return imaginer;
            // A negative imaginary text already begins with "-_", so it is joined with "_" rather
            // than "_+_".
            if (imaginer.startsWith("-")) return real + "_" + imaginer;
            return real + "_+_" + imaginer;
        }
        if (isString())
            return getString();
        if (isVector()) {
            String sum = "";
            for (int i = 0; i < getVector().size(); i++) {
                // Vectors follow the two fraction modes; degree mode and decimal mode both use the
                // decimal format for each element.
                if (mode == TYPE_IMPROPER_FRACTION)
                    sum += fractionConverter.getImproperFraction(getVector().get(i));
                else if (mode == TYPE_MIXED_FRACTION)
                    sum += fractionConverter.getMixedFraction(getVector().get(i));
                else
                    sum += fractionConverter.getDoubleForExp(getVector().get(i));
                if (i < getVector().size() - 1) sum += "_; _";
            }

            return "()" + "_" + "(_" + sum + "_)";
        }
        if (isMatrix()) {
            ValueMatrix vm = (ValueMatrix) value;
            // Text starts with the row:column size, followed by each cell in row-major order
            // wrapped in "_{_" and "_}" and rendered by the cell's own toString.
            String sum = "matrix_n:m_" + vm.getRow() + ":" + vm.getColumn();

            for (int i = 0; i < vm.getRow(); i++) {
                for (int j = 0; j < vm.getColumn(); j++) {
                    sum += "_{_" + vm.getValue(i, j).toString() + "_}";
                }
            }
            return sum;
        }
        // Functions, procedures and a null value all produce an empty string.
        return "";
    }

    private String imaginerToString(Double imaginer) {
        // Coefficients of 1 and -1 print as a bare i; other negatives recurse on the absolute
        // value and add the prefix "-_".
        if (imaginer.equals(1.0)) {
            return "i";
        }
        if (imaginer.equals(-1.0)) {
            return "-_i";
        }
        if (imaginer < 0.0) {
            return "-_" + (imaginerToString(-imaginer));
        }

        String str = new Value(imaginer).toString();

        // a sign outside any bracket means the coefficient must be wrapped
        int fcount = 0;
        // Depth counts both () and {} pairs; a sign at depth zero means the coefficient text is
        // compound, so it is wrapped before the trailing i is added.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '(') fcount++;
            else if (c == ')') fcount--;
            else if (c == '-' || c == '+') {
                if (fcount == 0) return "()_{_" + str + "_}_i";
            } else if (c == '{') fcount++;
            else if (c == '}') fcount--;
        }
        return str + "_i";
    }

    public int getBase() {
        // -1 means no numeral base; ValueNBase overrides this.
        return -1;
    }

    public boolean isBegin() {
        return false;
    }
}
