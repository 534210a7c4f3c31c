/*
 * Number value that also carries a numeral base, so it can be printed in that base while
 * arithmetic stays decimal.
 */
package com.jalsanix.vmachine.element.holders;

import com.jalsanix.math.calc.CalcNumberBase;

public class ValueNBase extends Value {
    /**
     * -1 means no base; ValueType.toString treats both -1 and 10 as plain decimal output.
     */
    private int base = -1;

    public ValueNBase(Object value, int base) {
        super(value);
        this.base = base;
    }

    public ValueNBase(String value, int base) {
        // The text is converted to decimal up front, so the held object is the decimal number and
        // the base only affects display.
        super(CalcNumberBase.toDecimal(value, base));
        this.base = base;
    }

    public int getBase() {
        return base;
    }

    @Override
    public Value add(Value arg) {
        // Binary operations pass the argument's base, so the result keeps this base only when both
        // operands share it.
        return makeNumBase(super.add(arg), arg.getBase());
    }

    @Override
    public Value sub(Value arg) {
        return makeNumBase(super.sub(arg), arg.getBase());
    }

    @Override
    public Value multiple(Value arg) {
        return makeNumBase(super.multiple(arg), arg.getBase());
    }

    @Override
    public Value division(Value arg) {
        return makeNumBase(super.division(arg), arg.getBase());
    }

    @Override
    public Value pow(Value arg) {
        return makeNumBase(super.pow(arg), base);
    }

    @Override
    public Value inverse() {
        return makeNumBase(super.inverse(), base);
    }

    @Override
    public Value ngtvClone() {
        return makeNumBase(super.ngtvClone(), base);
    }

    /**
     * Example: a base-16 value plus another base-16 value gives a new base-16 ValueNBase, while a
     * base-2 argument, or a plain Value whose getBase is -1, leaves the unwrapped result.
     */
    private Value makeNumBase(Value retValue, int argBase) {
        if (argBase == -1)
            return retValue;
        else if (argBase == base)
            return new ValueNBase(retValue.value, base);
        else return retValue;

    }
}
