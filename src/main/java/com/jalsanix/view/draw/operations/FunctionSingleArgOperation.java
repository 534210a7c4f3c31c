/*
 * Handles named functions written with round brackets, in two forms: a single argument, or an
 * exponent plus a bracketed argument. The argument count chooses the sizes, layout, bracket
 * drawing, check and emitted code, and one shared instance is reached through getInstance. The
 * code pushes the argument and the colon-prefixed upper-case name, then the exponent and POW when
 * one is given. A function shown as "vardef" emits a VARDEF list instead.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.Message;
import com.jalsanix.view.draw.ActionMath;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.elements.ElementRed;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class FunctionSingleArgOperation extends AbstractOperation {
	
	private static FunctionSingleArgOperation instance;
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static FunctionSingleArgOperation getInstance() {
		if (instance == null) instance = new FunctionSingleArgOperation();
		return instance;
	}
	
    /**
     * This text is measured, not drawn: its width is the overlap used when placing arguments next
     * to the name.
     */
    private String textBracket = "(";

	@Override
	public void addArgument(ElementFunction fun, MathematicFormula math) {
		math.addArgument();
		math.addArgument(true);
		math.dragCursorLeft();
	}
	
	@Override
	public void initialize(ElementFunction func) {
		// Matching is on the stored text, ignoring case. The display text for lcm and gcd becomes
		// the Message text, while the two-argument code reads the stored text instead.
		if ("lcm".equalsIgnoreCase(func.getTextForStore())) {
			func.setText(Message.LCM.getText()); 
		}
		else if ("gcd".equalsIgnoreCase(func.getTextForStore())) {
			func.setText(Message.GCD.getText());
		}
		Arguments args = func.getArgs();
		// With two arguments, the first is the exponent, drawn at 0.7 size.
		if (func.getArgs().size() == 2) {
			args.getArg(0).setArgSize(0.7f);
			args.getArg(1).setArgSize(1.0f);
		}
		else {
			args.getArg(0).setArgSize(1.0f);
		}
	 }
	
	@Override
	public void initArgumentsPosition(ElementFunction func, Paint paint) {
		if (func.getArgs().size() == 2) {
			initArgumentsPositionDouble(func, paint);
		}
		else {
			initArgumentsPositionSingle(func, paint);
		}
		func.setVisiblity(true);
	}
	
	private void initArgumentsPositionDouble(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		// The exponent starts one "(" width before the end of the name and is raised by 0.7 of the
		// text's top size above its own bottom. The argument follows the exponent, again
		// overlapped by one "(" width. With a name 30 wide and "(" 6 wide, the exponent sits at
		// 24; if the exponent is 10 wide, the argument sits at 28.
		float offsetX = paint.measureText(func.getText()) - paint.measureText(textBracket);
		args.getArg(0).x = offsetX;
		args.getArg(0).y = func.getTextTopSize() * -0.7f - args.getArg(0).getBottom();
		args.getArg(1).x = offsetX + args.getArg(0).getWidth() - paint.measureText(textBracket);
	}
	
	private void initArgumentsPositionSingle(ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		float offsetX = paint.measureText(func.getText());
		args.getArg(0).x = offsetX;
	}
	
	@Override
	public void drawOperation(float scrolled, float linePosY, Canvas canvas, ElementFunction func,
			Paint paint) {
		if (func.getArgs().size() == 2) {
			drawOperationDoubleArg(scrolled, linePosY, canvas, func, paint);
		}
		else {
			drawOperationSingleArg(scrolled, linePosY, canvas, func, paint);
		}
	}
	
	private void drawOperationSingleArg(float scrolled, float linePosY, Canvas canvas,
			ElementFunction func, Paint paint) {
		BracketsRoundOperation.bracketLeft(func.getArgs().getArg(0).charX1, linePosY, canvas, func, paint);
		BracketsRoundOperation.bracketRight(func.getEnd().charX2, linePosY, canvas, func,paint);
	}
	
	private void drawOperationDoubleArg(float scrolled, float linePosY, Canvas canvas,
			ElementFunction func, Paint paint) {
		Arguments args = func.getArgs();
		BracketsRoundOperation.bracketLeft(args.getArg(1).charX1, linePosY, canvas, args.getArg(1), paint);
		BracketsRoundOperation.bracketRight(func.getEnd().charX2, linePosY, canvas, args.getArg(1),paint);
	}
	
	@Override
	public boolean check(ElementFunction fun, MathematicFormula math) {
		if (fun.getArgs().size() == 1) return super.check(fun, math);
		//Функция вызывается как arg(num)//var*(arg(num))//(arg(num))*var
		boolean changes = false;
		// A red × is inserted before the function when it follows a number or an argument end, and
		// after it when a number follows. These edits happen before the empty-argument test below.
		if (fun.isPreviousDouble() || fun.prev.action == ActionMath.ARG_END) {
			math.setCursor(fun);
			math.addBefore(new ElementRed("×"));
			changes = true;
		}
		if (fun.isNextDouble()) {
			math.setCursor(fun.getEnd().next);
			math.addBefore(new ElementRed("×"));
			changes = true;
		}
		if (fun.getArgs().getArg(1).isEmpty()) {
			throw new OperationException(R.string.ARG_EMPTY);
		}
		return changes;
	}

	@Override
	public Object getASMCode(ElementFunction fun, Object end) {
		Arguments args = fun.getArgs();
		// The form is chosen by display text: each line of argument 0 becomes one comma-separated
		// entry of VARDEF.
		if (fun.getText().equals("vardef")) {
			return new ASMStringBuilder()
					.VARDEF(
							args.getArg(0).asmCodeForEval.replace('\n', ',')
					).toString();
		}
		if (args.size() == 2) {
			// An empty exponent emits a plain call. Otherwise the call's result is raised to the
			// exponent with POW, so sin with exponent 2 gives sin of the argument, squared.
			if (args.getArg(0).isEmpty()) {
				return new ASMStringBuilder()
						.ARGBEGIN()
						.VAL(args.getArg(1).asmCodeForEval)//Аргумент функции
						.VAL(":" + (fun.getTextForStore()).toUpperCase())//Имя функции
						.toString();
			}
			else {
				return new ASMStringBuilder()
						.ARGBEGIN()
						.VAL(args.getArg(1).asmCodeForEval)//Аргумент функции
						.VAL(":" + (fun.getTextForStore()).toUpperCase())//Имя функции
						.VAL(args.getArg(0).asmCodeForEval)//Степень
						.COMMAND(ASMCommand.POW)
						.toString();
			}
		}
		else {
			// The single-argument form takes the function name from its display text, not the
			// stored text used above.
			return new ASMStringBuilder()
					.ARGBEGIN()
					.VAL(args.getArg(0).asmCodeForEval)//Выражение функции
					.VAL(":" + fun.getText().toUpperCase())//Код функции
					.toString();
		}
	}
	
}
