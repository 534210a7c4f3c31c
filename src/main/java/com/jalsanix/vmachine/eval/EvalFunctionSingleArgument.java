/*
 * Evaluates one-argument functions: pops the operand and the group's begin marker, then pushes one
 * result. Most cases delegate to SpecialMath or Value methods, while real and imaginary parts,
 * matrix sizes and unary signs are built inline.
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

public class EvalFunctionSingleArgument extends EvalAbstract {

	private static EvalFunctionSingleArgument instance = new EvalFunctionSingleArgument() ;
	private EvalFunctionSingleArgument(){}
	public static EvalFunctionSingleArgument getInstance(){
		return instance ;
	}

	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
		Value last = argList.getLast() ;  argList.removeLast()  ;
		// Anything but a begin marker directly below the operand means a wrong argument count,
		// reported as UNDEFINED labelled with the command name.
		if(argList.getLast() == null || !argList.getLast().isBegin()) {
			throw new OperationException(command+" wrong arg size.", R.string.UNDEFINED) ;
		}
		argList.removeLast();
		switch (command) {
			case SIN	:	argList.add(SpecialMath.sin( last)) ;		break ;
			case COS	:	argList.add(SpecialMath.cos( last)) ;		break ;
			case TAN	:	argList.add(SpecialMath.tan( last)) ;		break ;
			case CTAN	:	argList.add(SpecialMath.ctan( last)) ;		break ;
			case ASIN	:	argList.add(SpecialMath.asin( last)) ;		break ;
			case ACOS	:	argList.add(SpecialMath.acos( last)) ;		break ;
			case ATAN	:	argList.add(SpecialMath.atan( last)) ;		break ;
			case ACTAN	: 	argList.add(SpecialMath.actan( last)) ;		break ;
			case SH	:	argList.add(SpecialMath.sinh( last)) ;		break ;
			case CH	:	argList.add(SpecialMath.cosh( last)) ;		break ;
			case TH	:	argList.add(SpecialMath.tanh( last)) ;		break ;
			case CTH	:	argList.add(SpecialMath.ctanh( last)) ;		break ;
			case CSC	:	argList.add(SpecialMath.csc( last)) ;		break ;
			case SEC	:	argList.add(SpecialMath.sec( last)) ;		break ;
			case ARG :			argList.add(last.Arg());	break ;
			// A real value is its own real part, pushed as a fresh Value; a complex value gives
			// its real component.
			case RE	 :
				if(last.isDouble())
					argList.add(new Value(last.getDouble())) ;
				else
					argList.add(new Value(last.getComplex().getReal())) ;
				break ;
			// A real value has imaginary part 0.
			case IM	 :
				if(last.isDouble())
					argList.add(new Value(0.)) ;
				else
					argList.add(new Value(last.getComplex().getImaginer())) ;
				break ;
			case SQRT	:	argList.add(last.sqrt()) ;				break ;
			case LN	:	argList.add(SpecialMath.ln( last)) ;		break ;
			case LG	:	argList.add(SpecialMath.lg( last)) ;		break ;
			case ABS	:	argList.add( SpecialMath.abs(last)) ;			break ;
			case NOT	:	argList.add(SpecialMath.not(last)) ;		break ;
			case SIGN	:	argList.add(SpecialMath.signum(last)) ;		break ;
			case FACT	:	argList.add(SpecialMath.factorial( last)) ;	break ;
			case FACT2	:	argList.add(SpecialMath.factorial2( last)) ;	break ;
			case DET	:	argList.add(SpecialMath.det(last)) ;		break ;
			case RANG	:	argList.add(SpecialMath.rang(last)) ;		break ;
			case TRANSP	:	argList.add(SpecialMath.transpose(last)) ;	break ;
			// Sizes are pushed as real numbers: a 2x3 matrix gives 2 for ROWS and 3 for COLS.
			case ROWS	:	argList.add(new Value((double)last.getMatrix().getRow()));	break ;
			case COLS	:	argList.add(new Value((double)last.getMatrix().getColumn()));	break ;

			// Unary plus pushes the same operand object back; unary minus pushes whatever
			// ngtvClone returns.
			case PSTV	:	argList.add(last) ;		break ;
			case NGTV	:	argList.add(last.ngtvClone()) ;		break ;
			// Other commands push nothing, so the operand and marker are simply consumed.
			default:
		}
	}
}
