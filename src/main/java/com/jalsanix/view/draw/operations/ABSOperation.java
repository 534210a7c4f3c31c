/*
 * Absolute-value operation: it keeps the round-bracket argument layout, measurements and check,
 * but draws two straight vertical bars around its single argument and emits an ABS command in
 * place of BRACKET.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class ABSOperation extends BracketsRoundOperation {
    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        super.addArgument(e, formula);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        super.initArgumentsPosition(e, env);
    }

    @Override
    public void createMeasures(ElementFunction e) {
        super.createMeasures(e);
    }

    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {
        // The bars sit 10% of the element's text width inside each edge. For text measuring 20 px,
        // each bar is 2 px in from its edge.
        float padding = env.measureText(func.getText()) * 0.1f;
        // Both bars run from py minus the element's top to py plus its bottom, the height that
        // createMeasures produced.
        canvas.drawLine(px + padding, py - func.getTop(), px + padding, py + func.getBottom(), env);
        canvas.drawLine(func.getEnd().charX2 - padding, py - func.getTop(), func.getEnd().charX2 - padding, py + func.getBottom(), env);
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return super.check(e, formula);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        ASMStringBuilder code = new ASMStringBuilder();
        // This override has one path only, so the inherited literal-repeat branch never applies
        // and the argument is always wrapped with ABS.
        code.ARGBEGIN().VAL(args.getArg(0).asmCodeForEval).COMMAND(ASMCommand.ABS);
        return code.toString();
    }
}
