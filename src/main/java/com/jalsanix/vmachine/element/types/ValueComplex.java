/*
 * Complex number with Double real and imaginary parts, built through getValue. getValue snaps any
 * part within 1E-6 of zero to zero and returns a plain Double when the imaginary part vanishes.
 * getModule and getArg give the polar form, and equals compares both parts exactly.
 */
package com.jalsanix.vmachine.element.types;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.errors.OperationException;

public class ValueComplex {
    private Double real = 0.0;
    private Double imaginer = 0.0;

    /**
     * Private, so new instances come only from getValue and its normalisation.
     */
    private ValueComplex(Double real, Double imaginer) {
        this.real = real;
        this.imaginer = imaginer;
    }

    public Object ngtvClone() {
        return ValueComplex.getValue(-this.real, -this.imaginer);
    }

    public Object clone() {

        return ValueComplex.getValue(this.real, this.imaginer);
    }

    /**
     * Example: getValue(2.0, 1E-7) returns the Double 2.0 rather than a complex, so callers must
     * handle both result types; a null part throws NullPointerException when unboxed.
     */
    public static Object getValue(Double real, Double imaginer) {
        if (Math.abs(real) < 1E-6) real = 0.0;
        if (Math.abs(imaginer) < 1E-6) imaginer = 0.0;
        if (imaginer == 0.0) return real;
        else return new ValueComplex(real, imaginer);
    }

    public Double getReal() {
        return real;
    }

    public void setReal(Double real) {
        this.real = real;
    }

    public Double getImaginer() {
        return imaginer;
    }

    public void setImaginer(Double imaginer) {
        this.imaginer = imaginer;
    }

    public Double getModule() {
        return Math.sqrt(this.real * this.real + this.imaginer * this.imaginer);
    }

    public Double getArg() {
        // The argument of zero is undefined, so it raises an OperationException carrying a
        // resource message.
        if (real.equals(0.0) && imaginer.equals(0.0)) throw new OperationException("Arg()",
                R.string.ARG_CANT_BE_ZERO);
        if (real.equals(0.0)) {
            return imaginer > 0 ? Math.PI / 2 : -Math.PI / 2;
        }
        if (imaginer.equals(0.0)) {
            return real < 0 ? Math.PI : 0.0;
        }
        // The quadrant comes from the signs, applied to atan of |im/re|. For -1+1i, tg is 1 and
        // atan gives π/4, so the result is π-π/4 = 3π/4. Results lie in (-π, π].
        Double tg = Math.abs(imaginer / real);
        if (real > 0 && imaginer > 0) return Math.atan(tg);
        if (real > 0 && imaginer < 0) return -Math.atan(tg);
        if (real < 0 && imaginer > 0) return Math.PI - Math.atan(tg);
        if (real < 0 && imaginer < 0) return Math.atan(tg) - Math.PI;
        return 0.0;
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof ValueComplex) return equals((ValueComplex) o);
        else return false;
    }

    public boolean equals(ValueComplex val) {
        if (val == null) return false;
        // Exact comparison of both parts, with no tolerance.
        return getReal().equals(val.getReal()) && getImaginer().equals(val.getImaginer());
    }

}
