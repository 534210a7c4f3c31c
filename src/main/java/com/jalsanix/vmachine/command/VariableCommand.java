/*
 * Command that stands for a named variable. The constructor resolves the name to a memory link, or
 * creates a global link when the name has none. getVariable turns that link into a Variable in
 * whatever Memory it is given, adding the variable on first use. The int, value, label and
 * procedure accessors store nothing and return -1 or null.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class VariableCommand implements Command {
    protected Memory.Link link;
    protected String name;

    public VariableCommand(String name, Proc proc) {
        this.name = name;
        // An existing link in the procedure's memory is used first; only a null result leads to
        // creating a global link.
        link = proc.memory.getLinkToVariable(name);
        if (link == null)
            link = proc.memory.createLinkToGlobalVariable(name);
    }

    public VariableCommand(Memory.Link link) {
        this.link = link;
    }

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.VAR;
    }

    @Override
    public Variable getVariable(Memory memory) {
        // Lazy creation: a null lookup means nothing is stored under this link yet, so a variable
        // is added under the same link and returned.
        Variable variable = memory.getVariable(link);
        if (variable != null)
            return variable;
        else
            return memory.addVariable(link);
    }

    @Override
    public void setInt(int value) {

    }

    @Override
    public int getInt() {
        return -1;
    }

    @Override
    public void setValue(Value value) {

    }

    @Override
    public Value getValue() {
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
    public void setProcName(String name) {

    }

    @Override
    public String getProcName() {
        return null;
    }

    @Override
    public Proc getProc() {
        return null;
    }
}
