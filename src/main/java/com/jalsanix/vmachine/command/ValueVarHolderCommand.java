/*
 * Evaluates a product written as one token, such as a number followed by variable names. The
 * constructor splits the text into alternating runs of numeric and other characters. It multiplies
 * the numeric runs into mult and turns every other run into a VariableCommand. getVariable then
 * combines mult with those variables' current values.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.Variable;
import com.jalsanix.vmachine.memory.Memory;

import java.util.ArrayList;
import java.util.List;

public class ValueVarHolderCommand implements Command {
    private Double mult = 1.0;
    VariableCommand[] vars = null;

    // splits a product like "2xy" into a numeric factor and variables
    public ValueVarHolderCommand(String text, Proc prevProc) {
        List<VariableCommand> vars_ = new ArrayList<>();
        int index = 0;
        while (index < text.length()) {
            String next = getNext(text, index);
            index += next.length();

            try {
                Double value = Double.parseDouble(next);
                mult *= value;
            } catch (Exception e) {
                vars_.add(new VariableCommand(next, prevProc));
            }
        }
        vars = vars_.toArray(new VariableCommand[vars_.size()]);
    }

    // returns the next run of digits/dots or of other characters
    private String getNext(String addValue, int index) {
        int pres = 0;
        String result = "";

        while (index < addValue.length()) {
            char ch = addValue.charAt(index);
            int next = ('0' <= ch && ch <= '9') || ch == '.' ? 2 : 3;

            if (pres == 0) {
                pres = next;
            }

            if (next != pres) {
                break;
            }

            result += ch;
            index += 1;
            pres = next;
        }
        return result;
    }

    @Override
    public ASMCommand getCommand() {
        return ASMCommand.VAR;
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

    /**
     * Builds a new Variable named "multvar" on every call, starting from Value(mult) and combining
     * it with each variable's value through Value.multiple. The result is a fresh object, not a
     * Variable held in memory.
     */
    @Override
    public Variable getVariable(Memory memory) {
        Value value_ = new Value(mult);
        for (VariableCommand variable : vars) {
            value_ = value_.multiple(variable.getVariable(memory));
        }
        return new Variable("multvar", value_.value);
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
