/*
 * Builds a graph-plot element. Each argument is a curve expression, and the arguments are stacked
 * vertically beside a "{" text. Drawing adds a pair of arrowed axes and a coloured asterisk next
 * to each argument. For code generation, every argument becomes a one-parameter procedure over
 * "x", and the procedures are handed to the GRAPH command. check must pass first, because an empty
 * argument aborts with ARG_EMPTY.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.errors.OperationException;

public class GraphicOperation extends AbstractOperation {

    /**
     * Set as the element's text; its measured width is also the x offset of every argument, so the
     * stack starts right after it.
     */
    private String text = "{";

    /**
     * Palette cycled by getColor: argument i takes colour i mod 8, so the ninth argument reuses
     * the first colour.
     */
    private static Integer[] colors = {Color.BLUE, Color.RED, 0xFF000080, Color.MAGENTA, 0xFF800000, 0xFF800080, Color.CYAN, Color.GREEN};

    /**
     * One Paint reused for every marker; its colour and text size are overwritten for each
     * argument on every draw.
     */
    private Paint graphPaint = new Paint();

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {
        // Adds one more curve argument, then moves the cursor one step left.
        f.addArgument();
        f.dragCursorLeft();
    }

    @Override
    public void initialize(final ElementFunction e) {
        Arguments ar = e.getArgs();
        e.setVisiblity(false);
        e.setText(text);
        setPaddingRight(20.0f);
        // Each curve is shrunk to 0.8 and padded 5 units above and below so that neighbouring
        // formulas in the stack do not touch.
        for (int i = 0; i < ar.size(); i++) {
            ar.getArg(i).setArgSize(0.8f);
            ar.getArg(i).setPaddingBottom(5.0f);
            ar.getArg(i).setPaddingTop(5.0f);
        }
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {

        // yCounter sums each argument's top, then its bottom, so every baseline sits below the one
        // before it. For example, two arguments with top 10 and bottom 4 get y = 10 and 24 and a
        // total of 28; moveArgs(0, -14) then shifts them to -4 and 10, centred on the element's
        // baseline.
        float yCounter = 0;
        // The extra bottom padding leaves room for the horizontal axis drawn near the element's
        // bottom edge.
        e.setPaddingBottom(20);
        Arguments ar = e.getArgs();

        for (int i = 0; i < ar.size(); i++) {
            yCounter += ar.getArg(i).getTop();
            ar.getArg(i).x = paint.measureText(text);
            ar.getArg(i).y = yCounter;
            yCounter += ar.getArg(i).getBottom();
        }
        ar.moveArgs(0, -yCounter / 2);
    }


    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();


        // padding is the scaled size of 20 units. bx1 is the vertical axis, and bx2 is the arrow
        // tip of the horizontal axis, two paddings short of the right edge.
        float padding = e.getMeasure(20);
        float bx1 = x + padding;
        float bx2 = x + e.getWidth() - padding - padding;
        // The vertical axis runs from the top down to one padding above the bottom; the next two
        // strokes form its upward arrowhead.
        canvas.drawLine(bx1, y - e.getTop(), bx1, y + e.getBottom() - padding, paint);
        canvas.drawLine(bx1, y - e.getTop(), bx1 + padding, y - e.getTop() + padding, paint);
        canvas.drawLine(bx1, y - e.getTop(), bx1 - padding, y - e.getTop() + padding, paint);

        // The horizontal axis lies one padding above the bottom edge, with its arrowhead at bx2.
        float byf = y + (e.getBottom() - padding);
        canvas.drawLine(bx1, byf, bx2, byf, paint);
        canvas.drawLine(bx2 - padding, byf - padding, bx2, byf, paint);
        canvas.drawLine(bx2 - padding, byf + padding, bx2, byf, paint);

        for (int i = 0; i < ar.size(); i++) {
            // Each marker gets its argument's palette colour and a size scaled from 100. It is
            // vertically centred on the argument's character box and nudged left by a sixth of its
            // size.
            graphPaint.setColor(getColor(i));
            graphPaint.setTextSize(ar.getArg(i).getMeasure(100));
            float yc = (ar.getArg(i).charY1 + ar.getArg(i).charY2) / 2 + graphPaint.getTextSize() / 2;
            canvas.drawText("*", ar.getArg(i).charX1 - graphPaint.getTextSize() / 6, yc, graphPaint);
        }
    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula f) {
        Arguments ar = e.getArgs();
        // Any empty curve throws ARG_EMPTY; otherwise the formula is left unchanged and false is
        // returned.
        for (int i = 0; i < ar.size(); i++)
            if (ar.getArg(i).isEmpty())
                throw new OperationException(R.string.ARG_EMPTY);

        return false;
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        Arguments args = e.getArgs();
        ASMStringBuilder procedures = new ASMStringBuilder();
        ASMStringBuilder functions = new ASMStringBuilder();
        String func;
        // Arguments are walked from last to first, each getting a fresh name from getVar. The
        // procedures block therefore lists them in reverse, and so do the FUNC references after
        // ARGBEGIN. For arguments A and B, the output is proc(B), proc(A), ARGBEGIN, FUNC B 1,
        // FUNC A 1, GRAPH.
        for (int i = args.size() - 1; i > -1; i--) {
            func = AbstractOperation.getVar();
            procedures
                    .PROC(func, "x")
                    .VAL(args.getArg(i).asmCodeForEval)
                    .COMMAND(ASMCommand.RETURN)
                    .COMMAND(ASMCommand.PROCEND);
            functions.FUNC(func + " 1");
        }
        return new ASMStringBuilder()
                .VAL(procedures.toString())
                .ARGBEGIN()
                .VAL(functions.toString())
                .COMMAND(ASMCommand.GRAPH)
                .toString();
    }

    public static Integer getColor(int pos) {
        return colors[pos % colors.length];
    }
}
