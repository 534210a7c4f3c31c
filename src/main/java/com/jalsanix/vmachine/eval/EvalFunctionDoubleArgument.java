/*
 * Evaluates the two-argument functions NSQRT, LOG, COMBI and ARRANG. It pops two operands and the
 * group's begin marker, then pushes one result; any other command leaves only the operands and
 * marker removed.
 */
package com.jalsanix.vmachine.eval;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.math.calc.SpecialMath;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.memory.Memory;

public class EvalFunctionDoubleArgument extends EvalAbstract {
	
	private static EvalFunctionDoubleArgument instance = new EvalFunctionDoubleArgument() ;
	private EvalFunctionDoubleArgument(){}
	public static EvalFunctionDoubleArgument getInstance(){
		return instance ;
	}

	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
		Value arg1, arg2 ;
		// arg1 is the later-pushed operand and arg2 the one below it, so LOG passes them to
		// SpecialMath.log as (arg2, arg1).
		arg1 = argList.getLast();	argList.removeLast();
		arg2 = argList.getLast();	argList.removeLast();

		// Exactly two operands must sit above the begin marker; a third value, or nothing left,
		// raises UNDEFINED labelled with the command name.
		if(argList.getLast()==null || !argList.getLast().isBegin()) {
			throw new OperationException(command + " wrong arg size", R.string.UNDEFINED) ;
		}
		argList.removeLast() ;

		switch(command) {
		case NSQRT	:	argList.add(arg1.nsqrt(arg2)) ;		break ;
		case LOG	:	argList.add(SpecialMath.log(arg2, arg1)) ;	break ;
		// The smaller integer goes first, so swapped arguments give the same call: 5 and 2 in
		// either order both reach combination(2, 5).
		case COMBI		:
			if(arg1.getInteger() > arg2.getInteger())
				argList.add(SpecialMath.combination(arg2, arg1)) ;
			else
				argList.add(SpecialMath.combination(arg1, arg2)) ;
			break ;
		case ARRANG		:
			if(arg1.getInteger() > arg2.getInteger())
				argList.add(SpecialMath.arrangement(arg2, arg1)) ;
			else
				argList.add(SpecialMath.arrangement(arg1, arg2)) ;
			break ;
		default :
		}
	}
}
