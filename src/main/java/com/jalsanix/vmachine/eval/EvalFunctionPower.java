/*
 * Evaluates POW and NBASE: pops the exponent or target base, drops a begin marker if one lies
 * beneath it, pops the operand below, and pushes the power or converted value.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.math.calc.CalcNumberBase;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.memory.Memory;

public class EvalFunctionPower extends EvalAbstract {
	private static EvalFunctionPower instance = new EvalFunctionPower() ;
	private EvalFunctionPower(){}
	public static EvalFunctionPower getInstance(){
		return instance ;
	}

	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
		// The top value is the exponent for POW and the target base for NBASE; b is what gets
		// raised or converted.
		Value baseValue = argList.getLast();
		argList.removeLast();
		if (argList.getLast().isBegin()) {							// Это если наоборот, то есть элемент(и) ранее
			argList.removeLast();
		}
		Value b = argList.getLast();
		argList.removeLast();

		switch (command) {
			case POW: {
				argList.add(b.pow(baseValue));
				break;
			}
			case NBASE: {
				argList.add(CalcNumberBase.baseConvert(b, baseValue));
				break;
			}
		}
	}
}
