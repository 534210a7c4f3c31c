package com.jalsanix.vmachine.element.holders;

/**
 * A named Value: the slot that Memory keeps for a variable or a procedure.
 */
public class Variable extends Value {
    private String name;

    public Variable(String name) {
        this.name = name;
    }

    public Variable(String name, Object value) {
        super(value);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
