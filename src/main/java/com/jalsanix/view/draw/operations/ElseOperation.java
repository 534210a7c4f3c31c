/*
 * Handles the closing "else" of a conditional chain. Its one multiline body is drawn under the
 * "else" text with a vertical guide line, and its code is the body followed by the chain's end
 * label.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.errors.OperationException;

public class ElseOperation extends AbstractOperation {

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		math.addArgument(true);
		// The body is added first and the cursor is then moved one step left.
		math.dragCursorLeft();
	}

	@Override
	public void initialize(ElementFunction func) {
		func.realSize = 0.8f;
		func.setVisiblity(true);
		func.setText("else");
		func.getArgs().getArg(0).setMultiline(true);
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		args.getArg(0).x = 0;
		// The body starts at x 0, one text height below the keyword, so it sits under "else"
		// rather than beside it.
		args.getArg(0).y = args.getArg(0).getTop() + func.getTextBottomSize();
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func,
			Paint paint) {
		Arguments args = func.getArgs();
		float posX = (args.getArg(0).charX1 + args.getArg(0).charX2) / 2;
		canvas.drawLine(posX, 
				args.getArg(0).cursorY1,
				posX,
				args.getArg(0).cursorY1 + args.getArg(0).getHeight(), paint);
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		// An else must follow an if or else if, with spaces skipped; anything else raises the
		// error.
		switch (fun.getPrevElementBeforeSpace().action) {
			case FUNC_IF:
			case FUNC_ELSE_IF:
				break;
			default:
				throw new OperationException(R.string.USE_ELSE_AFTER_ELSEIF);
		}
		// The parameter carries IfOperation's builder. Its end label is placed after the body
		// here, because a preceding else if leaves that label out when an else follows.
		end = ((IfOperation.ASMBuilder) end).end;
		Arguments args = fun.getArgs();
		return new ASMStringBuilder()
				.VAL(args.getArg(0).asmCodeForEval)
				.LAB((String) end);
	}
	
}
