/*
 * Represents a PROC declaration. Building this command constructs the Proc, which registers itself
 * in its own memory and in prevProc's as part of construction. The Proc is exposed through
 * getProc, and the other accessors are inert.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class ProcedureCommand implements Command {
    private Proc procedure = null;

    public ProcedureCommand(Integer commandIndex, String name, String args, Proc prevProc) {
        procedure = new Proc(commandIndex, name, args, prevProc);
    }

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.PROC;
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
    public void setValue(Value value) {

    }

    @Override
    public Value getValue() {
        return null;
    }

    @Override
    public Proc getProc() {
        return procedure;
    }


}
