/*
 * Holds a LAB target for label-related instructions. It reports LAB itself, while GotoCommand and
 * IfCommand reuse its storage and report GOTO and IF. Only setLAB and getLAB act; the other
 * accessors are inert.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class LabCommand implements Command {

    private LAB lab = null;

    /**
     * Leaves the label null until setLAB is called, so getLAB returns null before then.
     */
    public LabCommand() {
    }

    /**
     * Wraps the integer in a new LAB object.
     */
    public LabCommand(int lab) {
        this.lab = new LAB(lab);
    }

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.LAB;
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
        this.lab = lab;
    }

    @Override
    public LAB getLAB() {
        return lab;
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
