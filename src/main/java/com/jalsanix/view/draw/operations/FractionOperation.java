/*
 * Draws and compiles a fraction whose numerator and denominator are centered over each other
 * around a bar at the line's y position. Empty parts are rejected, and a number that follows the
 * fraction gets a multiplication sign. The code divides the numerator by the denominator.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class FractionOperation extends AbstractOperation{
	
	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		math.addArgument(true);
		math.addArgument();
		math.dragCursorLeft();
		math.dragCursorLeft();
	}
	
	@Override
	public void initialize(ElementFunction func) {
		func.setVisiblity(false);
		Arguments args = func.getArgs();
		args.getArg(0).setArgSize(1.0f);
		args.getArg(1).setArgSize(1.0f);
		args.getArg(0).setPaddingBottom(8);
		args.getArg(1).setPaddingTop(12);
		setPaddingLeft(5);
		setPaddingRight(5);
	}
	
	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments arg = func.getArgs();
		func.x = func.y = 0;
		// The narrower part is shifted right by half the width difference so both are centered.
		// For widths 40 and 20, dif is 10 and the denominator starts at x 10.
		float dif = Math.abs(arg.getArg(0).getWidth() - arg.getArg(1).getWidth()) / 2.0f;
		
		arg.getArg(0).x = (arg.getArg(0).getWidth() < arg.getArg(1).getWidth() ? dif : 0);
		// The numerator's bottom sits on y 0 and the denominator's top hangs below it, with the
		// paddings leaving room for the bar.
		arg.getArg(0).y = - arg.getArg(0).getBottom();
		arg.getArg(1).x = (arg.getArg(0).getWidth() > arg.getArg(1).getWidth() ? dif : 0);
		arg.getArg(1).y = arg.getArg(1).getTop();
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func,
			Paint paint) {
		canvas.drawLine(scrolled, linePosY, scrolled + func.getWidth(), linePosY, paint);
	}
	
	@Override
	public boolean check(ElementFunction fun, MathematicFormula math) {
		Arguments args = fun.getArgs();
		boolean changes = false;
		if (args.getArg(0).isEmpty() || args.getArg(1).isEmpty()) {
			throw new OperationException(R.string.ARG_EMPTY);
		}
		// A number right after the fraction gets a red × inserted after the fraction's end
		// element, and the change is reported.
		if (fun.isNextDouble()) {
			math.setCursor(fun.getEnd().next);
			math.addBefore(new ElementRed("×"));
			changes = true;
		}
		// An integer written before a fraction of integers skips the base check, so only the ×
		// change counts.
		if (fun.isPreviousInteger() && args.getArg(0).isInteger() && args.getArg(1).isInteger()) {
			return changes;
		}
		return super.check(fun, math) || changes;
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		Arguments args = fun.getArgs();
		ASMStringBuilder sb = new ASMStringBuilder()
				.VAL(args.getArg(0).asmCodeForEval)
				.VAL(args.getArg(1).asmCodeForEval)
				.COMMAND(ASMCommand.DIV);
		// In that case ADD follows the division and combines the quotient with the preceding
		// integer; 2 then 3/4 gives 2 + 0.75.
		if (fun.isPreviousInteger() && args.getArg(0).isInteger() && args.getArg(1).isInteger())
			return "\n" + sb + "\n" + ASMCommand.ADD.toString();
		else
			return sb.toString();
	}
	
}
