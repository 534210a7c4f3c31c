/*
 * A LabCommand that reports GOTO, with its jump target held in the inherited LAB.
 */
package com.jalsanix.vmachine.command;

public class GotoCommand extends LabCommand {
    @Override
    public ASMCommand getCommand() {
        return ASMCommand.GOTO;
    }
}
