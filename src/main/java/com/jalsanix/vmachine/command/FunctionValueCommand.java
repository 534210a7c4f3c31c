/*
 * A ValueCommand that holds its value the same way but reports FUNC instead of VAL as its kind.
 */
package com.jalsanix.vmachine.command;

public class FunctionValueCommand extends ValueCommand {
    @Override
    public ASMCommand getCommand() {
        return ASMCommand.FUNC;
    }

    public FunctionValueCommand() {
        super();
    }

    public FunctionValueCommand(Object value) {
        super(value);
    }
}
