/*
 * Wraps an ASMCommand that carries no operands of its own, such as an arithmetic or comparison
 * step. Its evaluator is reached through getCommand().command, and every other accessor is a no-op
 * returning null or 0.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class EvalCommand implements Command {
    private ASMCommand command = null;

    /**
     * The constant is fixed at construction; a null passed here is stored and later returned by
     * getCommand.
     */
    public EvalCommand(ASMCommand command) {
        this.command = command;
    }

    @Override
    public ASMCommand getCommand() {
        return command;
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
        return null;
    }
}
