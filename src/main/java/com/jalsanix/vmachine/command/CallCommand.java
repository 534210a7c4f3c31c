/*
 * Represents a CALL instruction, holding the called name, an integer index and a lazily resolved
 * link to the variable that holds the target. The label, value and procedure accessors are inert.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class CallCommand implements Command {
    private String name = null;
    private int index = -1;
    private Memory.Link link = null;

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.CALL;
    }

    /**
     * The index starts at -1 and keeps that value until setInt is called.
     */
    @Override
    public void setInt(int value) {
        index = value;
    }

    @Override
    public int getInt() {
        return index;
    }

    @Override
    public void setProcName(String name) {
        this.name = name;
    }

    @Override
    public String getProcName() {
        return name;
    }

    /**
     * A failed lookup is not cached, so the next call retries by name. Once found, the same link
     * is reused even if a different Memory is passed in.
     */
    @Override
    public Variable getVariable(Memory memory) {
        // the link is resolved once and cached for later calls
        if (link == null) {
            if ((link = memory.getLinkToVariable(name)) == null) {
                return null;
            }
        }
        return memory.getVariable(link);
    }

    @Override
    public void setLAB(LAB lab) {
    }

    @Override
    public LAB getLAB() {
        return null;
    }

    @Override
    public void setValue(Value value) {

    }

    @Override
    public Value getValue() {
        return null;
    }

    @Override
    public Proc getProc() {
        return null;
    }
}
