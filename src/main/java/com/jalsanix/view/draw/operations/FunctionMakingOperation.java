/*
 * Defines a user function with a name and a parenthesized parameter list on one line over a
 * multiline body. After the name and parameters pass regular-expression checks, the code is a PROC
 * block wrapping the body's code.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.RegEx;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.errors.OperationException;

public class FunctionMakingOperation extends AbstractOperation {

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		// The argument order is fixed: 0 is the name, 1 the parameters and 2 the body, as
		// getASMCode reads them.
		math.addArgument();
		math.addArgument();
		math.addArgument(true);
		math.setCursor(fun.next.next);
	}

	@Override
	public void initialize(ElementFunction func) {
		func.setVisiblity(false);
		Arguments args = func.getArgs();
		args.getArg(0).setArgSize(0.8f);
		args.getArg(1).setArgSize(0.8f);
		args.getArg(2).setArgSize(1.0f);
		
		args.getArg(0).setVisiblity(true);
		args.getArg(0).setText("function ");
		args.getArg(1).getArgBegin().setVisiblity(true);
		args.getArg(1).getArgBegin().setText("(");
		args.getArg(1).getArgEnd().setVisiblity(true);
		args.getArg(1).getArgEnd().setText(")");
		args.getArg(2).setMultiline(true);
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		
		args.getArg(0).x = 0;
		args.getArg(0).y = 0;
		
		args.getArg(1).x = args.getArg(0).getWidth();
		args.getArg(1).y = 0;
		
		args.getArg(2).x = 0;
		// The body goes at x 0 below argument 0's bottom, under the whole header.
		args.getArg(2).y = args.getArg(0).getBottom() + args.getArg(2).getTop();
	}
	
	@Override
	public boolean check(ElementFunction fun, MathematicFormula math) {
		// Returns false without calling the base check, so a definition is never altered or
		// rejected at this stage.
		return false;
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func,
			Paint paint) {
		Arguments args = func.getArgs();
		float posX = (args.getArg(2).charX1 + args.getArg(2).charX2) / 2;
		canvas.drawLine(posX, 
				args.getArg(2).cursorY1,
				posX,
				args.getArg(2).cursorY1 + args.getArg(2).getHeight(), paint);
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		Arguments args = fun.getArgs();
		// The name and parameters are read as raw text through getValue, not compiled code; only
		// the body uses asmCodeForEval.
		String funcName = args.getArg(0).getValue().trim();
		if (!funcName.matches(RegEx.FUNC_OR_VAR_NAME)) {
			throw new OperationException(funcName, R.string.WRONG_FUNC_NAME);
		}
		// Spaces are removed before matching, so "x, y" is checked and emitted as "x,y". An empty
		// list skips the check and yields a PROC with no parameters.
		String funcArg = args.getArg(1).getValue().replace(" ", "");
		if (!funcArg.isEmpty() && !funcArg.matches(RegEx.FUNC_ARGS)) {
			throw new OperationException(funcName + "(" + funcArg + ")", R.string.WRONG_FUNC_ARGS);
		}
		// For example, name f with parameters x,y emits ":PROC f x,y", then the body code on its
		// own lines, then ":RETURN" and ":PROCEND", so a call gives the body's value.
		return ":PROC {arg0} {integerv}\n{numerator}\n:RETURN\n:PROCEND"
				.replace("{arg0}", funcName)
				.replace("{integerv}", funcArg)
				.replace("{numerator}", args.getArg(2).asmCodeForEval);
	}
	
}
