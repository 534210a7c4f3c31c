/*
 * Builds a system element that stacks four arguments vertically behind a left curly brace.
 * initArgumentsPosition sizes each row and places it below the previous one, then centres the
 * whole stack on the baseline.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;

public class SystemOperation extends AbstractOperation {

	private String text = "{";

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula formula) {
		formula.addArgument();
		formula.addArgument();
		formula.addArgument();
		formula.addArgument();
	}

	@Override
	public void initialize(ElementFunction func) {
		func.setVisiblity(false);
		func.setText(text);
	}

	@Override
	public boolean check(ElementFunction func, MathematicFormula formula) {
		return super.check(func, formula);
	}

	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		float y = 0;
		Arguments args = func.getArgs();
		for (int i = 0; i < args.size(); i++) {
			args.getArg(i).setArgSize(0.8f);
			args.getArg(i).setPaddingBottom(5);
			args.getArg(i).setPaddingTop(5);
			// Each row's y is the running height plus its own top, and the running height then
			// grows by its bottom.
			float yCurrent = y + args.getArg(i).getTop();
			// Every row starts at half the brace width.
			args.getArg(i).x = paint.measureText(text) / 2f;
			args.getArg(i).y = yCurrent;
			y = yCurrent + args.getArg(i).getBottom();
		}
		// Shifting all rows up by half the total height centres the stack on y = 0.
		args.moveArgs(0, -y / 2f);

	}

	@Override
	public void drawOperation(float x, float y, Canvas canvas, ElementFunction func, Paint paint) {
		BracketsCurlyOperation.bracketLeft(x, y, canvas, func, paint);
	}

	@Override
	public Object getASMCode(ElementFunction func, Object builder) {
		return null;
	}

}
