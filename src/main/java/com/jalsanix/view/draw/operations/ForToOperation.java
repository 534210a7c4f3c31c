/*
 * Builds a counting loop from five arguments: loop variable, start, limit and step on one header
 * line, and a multiline body below them. The emitted code assigns the start to the variable and
 * evaluates the limit once into a fresh variable. It then records whether the start lies below the
 * limit and repeats the body, adding the step, until the comparison fails.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class ForToOperation extends AbstractOperation {

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		math.addArgument();
		math.addArgument();
		math.addArgument();
		math.addArgument();
		// This is the element before the cursor once the four header arguments exist; a default
		// "1" is inserted there after the body argument is added.
		Element pos = math.getCursor().prev;
		math.addArgument(true);
		math.setCursor(pos);
		math.addOperation("1");
		math.setCursor(fun.next.next);
	}
	
	@Override
	public void initialize(ElementFunction func) {
		Arguments args = func.getArgs();
		// Header arguments 0 to 3 are drawn at 0.8 size; only argument 4, the body, gets vertical
		// padding and multiline editing.
		for (int i = 0; i < 4; i++)
			args.getArg(i).setArgSize(0.8f);
		args.getArg(4).setPaddingTop(5);
		args.getArg(4).setPaddingBottom(5);
		
		args.getArg(0).setVisiblity(true);
		args.getArg(0).setText("for ");
		args.getArg(0).getArgEnd().setVisiblity(true);
		args.getArg(0).getArgEnd().setText("=");
		args.getArg(1).setVisiblity(true);
		args.getArg(1).setText(" ");
		args.getArg(2).setVisiblity(true);
		args.getArg(2).setText("to ");
		args.getArg(3).setVisiblity(true);
		args.getArg(3).setText("step ");
		args.getArg(4).setMultiline(true);
	}
	
	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		
		func.setVisiblity(false);
		
		float formulaHeight = 0;
		float offsetX = 0;
		
		// Header arguments are placed left to right by their widths, and the body starts at x 0
		// below the lowest header bottom.
		for (int i = 0 ; i < 4; i++) {
			args.getArg(i).x = offsetX;
			args.getArg(i).y = 0;
			offsetX += args.getArg(i).getWidth();
			formulaHeight = Math.max(formulaHeight, args.getArg(i).getBottom());
		}
		
		args.getArg(4).x = 0;
		args.getArg(4).y = formulaHeight + args.getArg(4).getTop();
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		float posX = (args.getArg(4).charX1 + args.getArg(4).charX2) / 2;
		canvas.drawLine(posX, 
				args.getArg(4).cursorY1,
				posX,
				args.getArg(4).cursorY1 + args.getArg(4).getHeight(), paint);
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		Arguments args = fun.getArgs();
		// The limit gets its own variable, so the "to" expression is evaluated once before the
		// first pass rather than on every test.
		String limit = getVar();
		
		String from = args.getArg(0).asmCodeForEval;
		String to = args.getArg(2).asmCodeForEval;
		String step = args.getArg(3).asmCodeForEval;
		String statement = args.getArg(4).asmCodeForEval;
		String labelBegin = getVar();
		String labelEnd = getVar();
		String calcStep = getVar();
		
		// calcStep holds whether the variable was below the limit at the start. Each pass compares
		// the variable with the limit together with that flag and jumps to labelEnd when the test
		// fails. Otherwise it runs the body, sets the variable to itself plus step, and jumps back
		// to labelBegin.
		return new ASMStringBuilder()
				.VAL(from)
				.VAL(args.getArg(1).asmCodeForEval)
				.ASSIGN()
				
				.VAL(limit)
				.VAL(to)
				.ASSIGN()
				
				.VAL(calcStep)
				.VAL(from)
				.VAL(limit)
				
				.LESS()
				
				.ASSIGN()
				
				.LAB(labelBegin)
				
				.VAL(from)
				.VAL(limit)
				.LESS()
				.VAL(calcStep)
				.LEQUAL()
				
				.VAL(from)
				.VAL(limit)
				.LEQUAL()
				
				.OR()
				
				.IF(labelEnd)				
				.VAL(statement)
				.VAL(from)
				
				.VAL(from)
				.VAL(step)
				.COMMAND(ASMCommand.ADD)
				.ASSIGN()
				.GOTO(labelBegin)
				.LAB(labelEnd).toString();
	}

}
