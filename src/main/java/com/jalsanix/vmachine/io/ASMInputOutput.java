package com.jalsanix.vmachine.io;

import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.errors.OperationException;

import java.util.List;

/**
 * Every method here is an empty default, so a subclass overrides only the input, output and event
 * hooks it supports and the rest do nothing.
 */
public abstract class ASMInputOutput {
    /**
     * write value v
     */
    public void print(Value v) { };
    /**
     * write value v + \n
     */
    public void println(Value v) {  };

    /**
     * This method should place value, that was written to the stdin, to the argument v
     * @param v output argument. Should be set to - *out* = *stdin*; pop(*stdin*);
     */
    public void read(Value v, String message) { };

    /**
     * This method should place value, that was written to the stdin, to the argument v
     * when enter key pressed
     * @param v output argument. Should be set to - *out* = *stdin*; pop(*stdin*);
     */
    public void readln(Value v, String message) { };

    /**
     * clear all in/out devices
     */
    public void clear() {}

    /**
     * Done before every read process
     */
    public void finish() {}

    /**
     * graph visual
     */
    public void graph(List<ASM.Function> functions) { }

    /**
     * This method calle when machine work have stoped
     */
    public void stoped() { }

    /**
     * call this method when we have an error (not syntax error)
     */
    public void catchError(OperationException e) { }
}
