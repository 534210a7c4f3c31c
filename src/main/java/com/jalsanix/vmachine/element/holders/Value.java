/*
 * Plain value holder; converTo replaces the held object in place and returns this same instance,
 * not a copy.
 */
package com.jalsanix.vmachine.element.holders;

public class Value extends ValueOperations  {

    public Value()
    {

    }

    public Value(Object value)
    {
        super(value);
    }

    public Value converTo(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public boolean isBegin() {
        return false;
    }
}
