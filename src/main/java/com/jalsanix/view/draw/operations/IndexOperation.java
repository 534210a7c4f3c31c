/*
 * Builds an index element: a single half-size argument attached after a "." text, with nothing
 * drawn by the operation itself. If the argument's value starts with ".", the code is that value
 * prefixed with "@". Any other value compiles to ARGBEGIN, the argument's code, and INDEX.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class IndexOperation extends AbstractOperation {

    public IndexOperation() {
    }

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {
        // Adds the index argument, then moves the cursor one step left.
        f.addArgument();
        f.dragCursorLeft();
    }

    @Override
    public void initialize(final ElementFunction e) {
        e.setVisiblity(false);
        e.setText(".");
        e.getArgs().getArg(0).setArgSize(0.5f);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        e.x = 0;
        e.y = 0;
        // The placement depends on the preceding element. After an ARG_END, the index shifts left
        // by the full width of the text and drops by that element's height. Otherwise it shifts
        // left by half the width and drops by 0.7 of its own text size. With a text width of 6,
        // that gives x = -6 or x = -3.
        switch (e.prev.action) {

            case ARG_END:
                ar.getArg(0).x = -paint.measureText(e.getText());
                ar.getArg(0).y = e.prev.getHeight();
                break;
            default:
                ar.getArg(0).x = -paint.measureText(e.getText()) * 0.5f;
                ar.getArg(0).y = ar.getArg(0).getTextSize() * 0.7f;

        }
    }


    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        Arguments ar = e.getArgs();
        String value = ar.getArg(0).getValue();
        // A value such as ".5" yields "@.5" directly and emits no INDEX command.
        if (value.startsWith("."))
            return "@" + value;
        return new ASMStringBuilder("\n")
                .ARGBEGIN()
                .VAL(ar.getArg(0).asmCodeForEval)
                .COMMAND(ASMCommand.INDEX).toString();

    }


}
