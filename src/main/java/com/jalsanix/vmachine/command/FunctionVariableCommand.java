/*
 * Refers to a variable used inside a function body through a Memory link fixed when the command is
 * built. The link comes from the enclosing procedure's memory, and a local link is created there
 * if the name is not found. At run time getVariable applies that link to the memory passed in.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

public class FunctionVariableCommand implements Command {
    private String name = null;
    private Memory.Link link = null;

    //prevProc - процедура, в которой находится функция
    public FunctionVariableCommand(String name, Proc prevProc) {
        // prevProc must be non-null, because its memory is dereferenced right below.
        this.name = name;

        //если переменная не найдена, создаем локальную
        if ((link = prevProc.memory.getLinkToVariable( name)) == null)
        {
            link = prevProc.memory.createLinkToLocalVariable(name);
        }
    }

    /**
     * The link was made against prevProc.memory but is applied to the given memory. If that memory
     * has no entry at the link yet, as in a new execution memory, the first read adds one through
     * addVariable.
     */
    @Override
    public Variable getVariable(Memory memory) {
        Variable var = memory.getVariable(link);
        if (var == null) {
            var = memory.addVariable(link);
        }
        return var;
    }



    @Override
    public ASMCommand getCommand() {
        return ASMCommand.VARP;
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
