package com.jalsanix.view.draw.operations;

import android.graphics.Paint;

import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

public class WhileOperation extends IfOperation {

	@Override
	public void initialize(ElementFunction func) {
		super.initialize(func);
		func.getArgs().getArg(0).setText("while ");
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		super.initArgumentsPosition(func, paint);
	}

	@Override
	public Object getASMCode(ElementFunction func, Object builder) {
		Arguments args = func.getArgs();
		String labelBegin = getVar();
		String labelEnd = getVar();
		// The code loops on labelBegin. IF jumps to labelEnd, the exit, when the condition is 0.
		// Otherwise the body runs and GOTO returns to labelBegin.
		return new ASMStringBuilder().LAB(labelBegin).VAL(args.getArg(0).asmCodeForEval).IF(labelEnd)
				.VAL(args.getArg(1).asmCodeForEval).GOTO(labelBegin).LAB(labelEnd).toString();
	}

}
