/*
 * Compiles an "else if" link of a conditional chain by reusing IfOperation's editing and layout.
 * Its code skips the body to its own label when the condition fails, and jumps to the chain's
 * shared end label after the body runs.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.errors.OperationException;

public class ElseIfOperation extends IfOperation {

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		// Argument 0 is the condition and argument 1 the body, which is the order getASMCode reads
		// them in.
		math.addArgument();
		math.addArgument(true);
		math.setCursor(fun.next.next);
	}

	@Override
	public void initialize(ElementFunction func) {
		super.initialize(func);
		// Only the first argument's label changes, so the result reads "else if " followed by the
		// condition.
		func.getArgs().getArg(0).setText("else if ");
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		super.initArgumentsPosition(func, paint);
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object builder) {
		// Valid only right after an if or another else if, with spaces skipped; otherwise the
		// error is raised before any code is built.
		switch (fun.getPrevElementBeforeSpace().action) {
			case FUNC_IF:
			case FUNC_ELSE_IF:
				break;
			default:
				throw new OperationException(R.string.USE_ELSEIF_AFTER_IF);
		}
		// The end label comes from the builder passed in, so every link of one chain jumps to the
		// same label.
		String end = ((ASMBuilder) builder).end;
		Arguments args = fun.getArgs();
		String label = getVar();
		ASMStringBuilder sb = new ASMBuilder(end)
				.VAL(args.getArg(0).asmCodeForEval)
				.IF(label)
				.VAL(args.getArg(1).asmCodeForEval)
				.GOTO(end)
				.LAB(label);
		// The chain ends here unless another "else if" or "else" follows
		switch (fun.getNextElementAfterSpace().action) {
			case FUNC_ELSE_IF:
			case FUNC_ELSE:
				break;
			default:
				sb.LAB(end);
				break;
		}
		return sb;
	}
	
}
