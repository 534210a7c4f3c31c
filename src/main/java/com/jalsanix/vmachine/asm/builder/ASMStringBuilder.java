/*
 * Builds the text of a VM program through chained calls, each appending one command or value to a
 * single string. Every appender first calls join(), which adds a newline unless the text is empty
 * or already ends with one, so no two items share a line. Command words come from ASMCommand,
 * whose toString prefixes a colon, so the output mixes tokens like ":ADD" or ":GOTO end" with raw
 * values. toString returns the accumulated text.
 */
package com.jalsanix.vmachine.asm.builder;

import com.jalsanix.vmachine.command.ASMCommand;

/**
 * Contains methods that help generate ASM code, one command per line
 */
public class ASMStringBuilder {
    private String asmCode = "";

    public ASMStringBuilder() {
    }

    /**
     * Continues from existing text; if that text lacks a trailing newline, join() still starts the
     * first appended item on its own line.
     */
    public ASMStringBuilder(String asmCode) {
        this.asmCode = asmCode;
    }

    private void join() {
        if (!asmCode.isEmpty() && !asmCode.endsWith("\n")) {
            asmCode += "\n";
        }
    }

    /**
     * Appends the value by string concatenation, so it is written in its toString form with no
     * colon prefix.
     */
    public ASMStringBuilder VAL(Object value) {
        join();
        this.asmCode += value;
        return this;
    }

    public ASMStringBuilder LEQUAL() {
        join();
        this.asmCode += ASMCommand.LEQUAL;
        return this;
    }

    public ASMStringBuilder LESS() {
        join();
        this.asmCode += ASMCommand.LESS;
        return this;
    }

    public ASMStringBuilder LESSEQ() {
        join();
        this.asmCode += ASMCommand.LESSEQ;
        return this;
    }

    public ASMStringBuilder great() {
        join();
        this.asmCode += ASMCommand.GREAT;
        return this;
    }

    public ASMStringBuilder greatEqual() {
        join();
        this.asmCode += ASMCommand.GREATEQ;
        return this;
    }

    public ASMStringBuilder OR() {
        join();
        this.asmCode += ASMCommand.OR;
        return this;
    }
    public ASMStringBuilder and() {
        join();
        this.asmCode += ASMCommand.AND;
        return this;
    }

    /**
     * The label operand follows the command after one space, e.g. GOTO("end") writes ":GOTO end";
     * LAB and IF use the same shape.
     */
    public ASMStringBuilder GOTO(String labName) {
        join();
        this.asmCode += ASMCommand.GOTO + " " + labName;
        return this;
    }

    public ASMStringBuilder LAB(String labName) {
        join();
        this.asmCode += ASMCommand.LAB + " " + labName;
        return this;
    }

    public ASMStringBuilder IF(String labName) {
        join();
        this.asmCode += ASMCommand.IF + " " + labName;
        return this;
    }

    public ASMStringBuilder ARGBEGIN() {
        join();
        this.asmCode += ASMCommand.ARGBEGIN;
        return this;
    }

    public ASMStringBuilder COMMAND(ASMCommand asmCommand) {
        join();
        this.asmCode += asmCommand;
        return this;
    }

    /**
     * Writes the EQUAL command; the method name differs from the enum constant it emits.
     */
    public ASMStringBuilder ASSIGN() {
        join();
        this.asmCode += ASMCommand.EQUAL;
        return this;
    }

    /**
     * Puts the name and the argument text on the same line, e.g. PROC("f", "x,y") gives ":PROC f
     * x,y".
     */
    public ASMStringBuilder PROC(String varFuncName, String args) {
        join();
        this.asmCode += ASMCommand.PROC + " " + varFuncName + " " + args;
        return this;
    }

    public ASMStringBuilder FUNC(String func) {
        join();
        this.asmCode += ASMCommand.FUNC + " " + func;
        return this;
    }

    public ASMStringBuilder VARDEF(String variableName) {
        join();
        this.asmCode += ASMCommand.VARDEF + " " + variableName;
        return this;
    }

    public ASMStringBuilder ADD() {
        join();
        this.asmCode += ASMCommand.ADD;
        return this;
    }

    public ASMStringBuilder DIV() {
        join();
        this.asmCode += ASMCommand.DIV;
        return this;
    }

    /**
     * Writes the MUL command; the method name differs from the enum constant it emits.
     */
    public ASMStringBuilder MULL() {
        join();
        this.asmCode += ASMCommand.MUL;
        return this;
    }

    public ASMStringBuilder CALL(String variableName) {
        join();
        this.asmCode += ASMCommand.CALL + " " + variableName;
        return this;
    }

    /**
     * Appends the argument count in brackets directly after the name, e.g. VARP("f", 2) gives
     * ":VARP f(2)". This is the same name(count) form that Proc gives procedure names.
     */
    public ASMStringBuilder VARP(String varFuncName, Integer argSize) {
        join();
        this.asmCode += ASMCommand.VARP + " " + varFuncName + "(" + argSize + ")";
        return this;
    }

    public ASMStringBuilder SUM() {
        join();
        this.asmCode += ASMCommand.SUM;
        return this;
    }

    public ASMStringBuilder PROCEND() {
        join();
        this.asmCode += ASMCommand.PROCEND;
        return this;
    }

    public ASMStringBuilder RETURN() {
        join();
        this.asmCode += ASMCommand.RETURN;
        return this;
    }

    public ASMStringBuilder PROD() {
        join();
        this.asmCode += ASMCommand.PROD;
        return this;
    }

    @Override
    public String toString() {
        return asmCode;
    }

    @SuppressWarnings("unused")
    private static class Variable {
        String name;
        String value;

        Variable(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }
}
