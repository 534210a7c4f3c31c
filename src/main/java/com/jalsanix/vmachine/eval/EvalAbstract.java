/*
 * Contract for evaluators: subclasses pop operands from the argument list, act on the given
 * command and push a result back.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.memory.Memory;

public abstract class EvalAbstract {
	public abstract void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) ;
}
