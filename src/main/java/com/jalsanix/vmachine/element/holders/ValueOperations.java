package com.jalsanix.vmachine.element.holders;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.math.calc.CalcAddition;
import com.jalsanix.math.calc.CalcDivision;
import com.jalsanix.math.calc.CalcInverse;
import com.jalsanix.math.calc.CalcMultiple;
import com.jalsanix.math.calc.CalcNSQRT;
import com.jalsanix.math.calc.CalcPower;
import com.jalsanix.math.calc.CalcSqrt;
import com.jalsanix.math.calc.CalcSubstraction;
import com.jalsanix.vmachine.errors.OperationException;

/**
 * Arithmetic on the held value; each operation hands on to its Calc class and returns a new Value.
 */
public class ValueOperations extends ValueType {

    public ValueOperations() {
    }

    public ValueOperations(Object value) {
        super(value);
    }

    public Value add(Value arg) {
        return CalcAddition.eval(this, arg);
    }

    public Value sub(Value arg) {
        return CalcSubstraction.eval(this, arg);
    }

    public Value multiple(Value arg) {
        return CalcMultiple.eval(this, arg);
    }

    public Value division(Value arg) {
        return CalcDivision.eval(this, arg);
    }

    /**
     * this raised to the power n.
     */
    public Value pow(Value n) {
        return CalcPower.eval(this, n);
    }

    /**
     * The n-th root of this.
     */
    public Value nsqrt(Value n) {
        return CalcNSQRT.eval(n, this);
    }

    public Value sqrt() {
        return CalcSqrt.eval(this);
    }

    public Value inverse() {
        return CalcInverse.eval(this);
    }

    public Value ngtvClone() {
        if (isDouble()) return new Value(-(Double) value);
        if (isComplex()) return new Value(getComplex().ngtvClone());
        if (isVector()) return new Value(getVector().ngtvClone());
        if (isMatrix()) return new Value(getMatrix().ngtvClone());
        throw new OperationException(R.string.FUNC_SUB, R.string.UNDEFINED);
    }

    /**
     * A copy of the held object (not of the holder), so that an assigned or passed value is not
     * shared.
     */
    public Object clone() {
        if (isComplex()) return getComplex().clone();
        if (isVector()) return getVector().clone();
        if (isMatrix()) return getMatrix().clone();
        if (isProc()) return getProc().clone();
        return value;
    }

    /**
     * The argument (angle) of a complex number; a real one has 0 or π.
     */
    public Value Arg() {
        if (isComplex()) return new Value(getComplex().getArg());
        if (isDouble()) {
            if (equals(0)) throw new OperationException("Arg()", R.string.ARG_CANT_BE_ZERO);
            return new Value(getDouble() < 0 ? Math.PI : 0.0);
        }
        throw new OperationException("Arg()", R.string.UNDEFINED);
    }
}
