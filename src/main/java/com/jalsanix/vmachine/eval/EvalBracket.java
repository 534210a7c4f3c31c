/*
 * Closes a bracket group on the argument stack for BRACKET: a lone value above the begin marker is
 * unwrapped, while several values are gathered into a vector that replaces the group.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.types.ValueVector;
import com.jalsanix.vmachine.memory.Memory;

public class EvalBracket extends EvalAbstract {

	private static EvalBracket instance = new EvalBracket() ;
	public static EvalBracket getInstance(){
		return instance ;
	}

	private EvalBracket(){ }

	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
		switch (command) {
		case BRACKET :
			Value last1 = argList.getLast() ; argList.removeLast();
			if(argList.getLast().isBegin()) {			// single value in brackets
				argList.removeLast();
				argList.add(last1) ;
			} else {									// matrix row
				// Values are popped from the end, so they enter the vector in reverse: for
				// begin,1,2,3 the vector gets 3, 2, 1 before resort is called.
				ValueVector vector = ValueVector.getValue(last1.getDouble()) ;
				while(!argList.getLast().isBegin()) {
					Value arg = argList.getLast(); 	argList.removeLast();
					vector.add(arg.getDouble()) ;
				}
				argList.removeLast();		// remove bracket begin
				vector.resort() ;
				argList.add(new Value(vector)) ;
			}
			break ;
		}
	}
}
