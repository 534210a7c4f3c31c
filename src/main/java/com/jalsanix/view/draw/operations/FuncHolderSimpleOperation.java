/*
 * Shows a function-call holder. Argument 0 is a label preset to "f:", and argument 1 is the call
 * argument drawn inside round brackets. The code pushes the argument's code followed by the
 * label's code in upper case.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

public class FuncHolderSimpleOperation extends AbstractOperation {

	private String text = "f:";
	
	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		math.addArgument();
		math.addArgument(true);
		math.setCursor(fun.next.next);
	}

	@Override
	public void initialize(ElementFunction func) {
		func.setVisiblity(false);
		Arguments args = func.getArgs();
		args.getArg(0).setText(text);
		args.getArg(0).setVisiblity(true);
		args.getArg(0).setArgSize(1.0f);
		args.getArg(1).setArgSize(1.0f);
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		args.getArg(0).x = 0;
		args.getArg(0).y = 0;
		// Argument 1 starts one ")" width before the end of argument 0, so the two overlap by that
		// amount.
		args.getArg(1).x = args.getArg(0).getWidth() - paint.measureText(")");
		args.getArg(1).y = 0;
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func,
			Paint paint) {
		Arguments args = func.getArgs();
		// The brackets enclose only argument 1, from its x offset to the function's end element.
		BracketsRoundOperation.bracketLeft(scrolled + args.getArg(1).getX(), linePosY, canvas, args.getArg(1), paint);
		BracketsRoundOperation.bracketRight(func.getEnd().charX2, linePosY, canvas, args.getArg(1), paint);
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		Arguments args = fun.getArgs();
		// The argument comes first and the name second: a label whose code is g gives the
		// argument's code, then G.
		return new ASMStringBuilder()
				.VAL(args.getArg(1).asmCodeForEval)
				.VAL(args.getArg(0).asmCodeForEval.toUpperCase()).toString();
	}
	
}
