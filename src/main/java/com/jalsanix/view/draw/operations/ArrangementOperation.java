/*
 * Arrangement operation: it reuses the combination layout of two small stacked arguments and
 * changes only the shown letter and the emitted command, pushing both argument codes before
 * ARRANG.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

/**
 * Операция перестановки (размещения)
 */

public class ArrangementOperation extends CombinationOperation {

    private String text = "A";

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint env) {
        // The parent offsets the arguments by the width of its own letter "C", not "A". This line
        // then replaces the text that initialize set, so it must run after super.
        super.initArgumentsPosition(e, env);
        e.setText(text);
    }

    @Override
    public void addArgument(ElementFunction e, MathematicFormula formula) {
        super.addArgument(e, formula);
    }

    @Override
    public void drawOperation(float px, float py, Canvas canvas, ElementFunction func, Paint env) {
        super.drawOperation(px, py, canvas, func, env);
    }
    @Override
    public boolean check(ElementFunction e, MathematicFormula formula) {
        return super.check(e, formula);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object env) {
        Arguments args = e.getArgs();
        ASMStringBuilder code = new ASMStringBuilder();
        // Order matters: argument 0 (upper) is pushed before argument 1 (lower).
        code.ARGBEGIN()
                .VAL(args.getArg(0).asmCodeForEval)
                .VAL(args.getArg(1).asmCodeForEval)
                .COMMAND(ASMCommand.ARRANG);
        return code.toString();
    }
}
