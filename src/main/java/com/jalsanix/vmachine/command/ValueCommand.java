/*
 * Carries a constant Value for a VAL instruction. The default constructor starts with an empty
 * Value, the other wraps the given object, and setValue replaces the held Value.
 * FunctionValueCommand reuses this storage under the FUNC kind, and the remaining accessors are
 * inert.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class ValueCommand implements Command {
    private Value value = null;

    public ValueCommand() {
        value = new Value();
    }

    public ValueCommand(Object value) {
        this.value = new Value(value);
    }

    @Override
    public Value getValue() {
        return value;
    }

    /**
     * Replaces the reference; a null is stored as given and then returned by getValue.
     */
    @Override
    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.VAL;
    }

    @Override
    public void setInt(int value) {

    }

    @Override
    public int getInt() {
        return 0;
    }

    @Override
    public String getProcName() {
        return null;
    }

    @Override
    public void setProcName(String name) {

    }

    @Override
    public Variable getVariable(Memory memory) {
        return null;
    }

    @Override
    public void setLAB(LAB lab) {

    }

    @Override
    public LAB getLAB() {
        return null;
    }

    @Override
    public Proc getProc() {
        return null;
    }
}
