/*
 * Lays out, draws and compiles a summation element with four arguments: argument 0 sits above the
 * sigma, arguments 1 and 2 sit below it joined by "=", and argument 3, the body, sits to the right
 * in square brackets. initialize fixes sizes and texts, initArgumentsPosition places the arguments
 * relative to the widest part, drawOperation paints the sigma and brackets, and getASMCode wraps
 * the body in a one-argument procedure and feeds it to SUM with the two bound values.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

public class SumOperation extends AbstractOperation {

	protected String text = "\u03a3";

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula formula) {
		formula.addArgument();
		formula.addArgument();
		formula.addArgument();
		formula.addArgument(true);
		// The last argument is added with the true flag, then the cursor is set on the element two
		// links after fun.
		formula.setCursor(fun.next.next);
	}

	@Override
	public void initialize(ElementFunction func) {
		func.setVisiblity(false);
		Arguments args = func.getArgs();
		args.getArg(0).setArgSize(0.6f);
		args.getArg(1).setArgSize(0.6f);
		args.getArg(2).setArgSize(0.6f);
		args.getArg(3).setArgSize(1.0f);
		args.getArg(1).getArgEnd().setVisiblity(true);
		// The end marker of argument 1 is made visible and shows "=", joining the variable to the
		// value in argument 2.
		args.getArg(1).getArgEnd().setText("=");
		args.getArg(2).setText("");
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		// The column width w is the largest of the top argument, the two bottom arguments side by
		// side, and the sigma glyph; e.g. top 20, bottom 15 and 10, sigma 18 gives w = 25.
		float w = Math.max(
				Math.max(args.getArg(0).getWidth(), args.getArg(1).getWidth() + args.getArg(2).getWidth()),
				paint.measureText(text));
		func.x = 0;
		func.y = 0;
		
		args.getArg(0).x = (w - args.getArg(0).getWidth()) / 2f;
		// With w = 25 and bottom widths 15 and 10, argument 1 gets x = 0 and argument 2 gets x =
		// 15, so the pair is centred and argument 2 starts where argument 1 ends.
		args.getArg(1).x = (w - args.getArg(1).getWidth() - args.getArg(2).getWidth()) / 2f;
		args.getArg(2).x = (args.getArg(1).getWidth() + w - args.getArg(2).getWidth()) / 2f;
		args.getArg(3).x = w;
		args.getArg(0).y = -(1f * func.getTextTopSize() + args.getArg(0).getBottom());
		args.getArg(1).y = (1f * func.getTextBottomSize() + args.getArg(1).getTop());
		// Argument 2 uses argument 1's top, so both bottom arguments share one baseline.
		args.getArg(2).y = 1f * func.getTextBottomSize() + args.getArg(1).getTop();
		args.getArg(3).y = 0;
	}

	@Override
	public void drawOperation(float x, float y, Canvas canvas, ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		// The sigma is centred on the horizontal middle of argument 0.
		canvas.drawText(text, args.getArg(0).charX1 + args.getArg(0).getWidth() / 2f - paint.measureText(text) / 2f,
				func.charY2, paint);

		BracketsSquareOperation.bracketLeft(x + args.getArg(3).getX(), y, canvas, args.getArg(3), paint);

		BracketsSquareOperation.bracketRight(func.getEnd().charX2, y, canvas, args.getArg(3), paint);

	}

	@Override
	public Object getASMCode(ElementFunction func, Object builder) {
		Arguments args = func.getArgs();
		String var = getVar();
		// A value that MathCharacters.getInfinity recognises is used as the bound; otherwise the
		// argument's compiled code is used.
		String from = 
				MathCharacters.getInfinity(args.getArg(0).getValue());
		if (from == null) {
			from = args.getArg(0).asmCodeForEval;
		}
		String to = 
				MathCharacters.getInfinity(args.getArg(2).getValue());
		if (to == null) {
			to = args.getArg(2).asmCodeForEval;
		}
		// FUNC gets the variable name with " 1", and ASM resolves it as the one-argument procedure
		// "name(1)" declared by PROC here.
		return new ASMStringBuilder().PROC(var, args.getArg(1).asmCodeForEval).VAL(args.getArg(3).asmCodeForEval)
				.RETURN().PROCEND().VAL(from).VAL(to).FUNC(var + " 1").SUM().toString();
	}

}
