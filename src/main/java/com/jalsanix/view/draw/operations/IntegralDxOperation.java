/*
 * Builds a definite integral over the fixed variable x. Argument 0 is placed below and argument 1
 * above, each at 0.6 size and centred in a shared column. Argument 2 is the integrand, and its end
 * marker shows " dx". drawIntegral strokes the integral sign from sine-shaped hooks plus a
 * straight bar. The code wraps the integrand in a procedure with parameter "x", pushes arguments 0
 * and 1, and ends with INTEG. The layout, drawing and code shape are reused by IntegralOperation.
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

public class IntegralDxOperation extends AbstractOperation {

    private String dx = " dx";

    @Override
    public void addArgument(ElementFunction e, MathematicFormula f) {

        // e2 is the element just before the cursor after the first argument is added. Returning
        // the cursor there after all three arguments exist starts editing at the first argument.
        f.addArgument();
        final Element e2 = f.getCursor().prev;
        f.addArgument();
        f.addArgument(true);
        f.setCursor(e2);
    }

    @Override
    public void initialize(final ElementFunction e) {
        e.setVisiblity(false);
        e.setText("..");
        Arguments ar = e.getArgs();

        ar.getArg(0).setArgSize(0.6f);
        ar.getArg(1).setArgSize(0.6f);
        // Only the integrand's end marker is made visible, so " dx" shows after the integrand.
        ar.getArg(2).getArgEnd().setVisiblity(true);
        ar.getArg(2).getArgEnd().setText(dx);
    }

    @Override
    public void initArgumentsPosition(ElementFunction e, Paint paint) {
        Arguments ar = e.getArgs();
        e.x = 0;
        e.y = 0;
        // maxWidth is the wider limit, and each limit is centred in it. Widths 20 and 8 give x = 0
        // and x = 6.
        float maxWidth = ar.getArg(0).getWidth() > ar.getArg(1).getWidth() ? ar.getArg(0).getWidth() : ar.getArg(1).getWidth();
        ar.getArg(0).x = (maxWidth - ar.getArg(0).getWidth()) / 2;
        // The first limit sits 5 units below the integrand's bottom; the second sits above the
        // integrand's top, ending at its own bottom.
        ar.getArg(0).y = ar.getArg(2).getBottom() + ar.getArg(0).getTop() + 5;
        ar.getArg(1).x = (maxWidth - ar.getArg(1).getWidth()) / 2;
        ar.getArg(1).y = -ar.getArg(2).getTop() - ar.getArg(1).getBottom();
        // The integrand starts 30 units left of the limits' right edge.
        ar.getArg(2).x = maxWidth - 30;
        ar.getArg(2).y = 0;
    }


    @Override
    public void drawOperation(float x, float y, Canvas canvas, ElementFunction e, Paint paint) {
        final Arguments ar = e.getArgs();
        // The sign is centred halfway between the element's x and the integrand's offset, in the
        // space before the integrand.
        float xCenter = x + ar.getArg(2).getX() / 2;
        drawIntegral(xCenter, y, canvas, ar.getArg(2), paint);
    }

    // Draws the integral sign as a vertical stroke with sine-shaped hooks at both ends
    private void drawIntegral(final float x, final float y, Canvas canvas, final Element e, Paint paint) {
        // Sizes come from a quarter of the integrand text's width. Each hook spans xDelta = 3
        // quarters horizontally. koff makes the sine reach 1.1 × π/2 at dx = xDelta, slightly past
        // its peak. A width of 40 gives standardWidth 10, xDelta 30 and koff = 1.1π/60.
        final float standardWidth = paint.measureText(e.getText()) / 4;
        final float xmid = x + standardWidth;
        final float xDelta = standardWidth * 3;
        final float koff = (float) (Math.PI / xDelta / 2.0f * 1.1);
        final float ymid = y + (e.getBottom() - e.getTop()) / 2;
        // yDelta is half the straight bar's length: half the height minus the hook span.
        final float yDelta = e.getHeight() / 2 - xDelta;


        float lastDx = 0, lastDy = 0, dx = 1, dy;

        // dx grows by 1 per pass, starting at 2. Each pass adds one short segment to both hooks:
        // the bottom hook curves left and down, and the top hook mirrors it right and up.
        while (dx < xDelta) {
            dx++;
            dy = (float) (xDelta * Math.sin(koff * dx));
            canvas.drawLine(xmid - lastDx, ymid + yDelta + lastDy, xmid - dx, ymid + yDelta + dy, paint);
            canvas.drawLine(xmid + lastDx, ymid - yDelta - lastDy, xmid + dx, ymid - yDelta - dy, paint);
            lastDx = dx;
            lastDy = dy;
        }
        // The straight bar joins the two hook starts at ymid ± yDelta.
        canvas.drawLine(xmid, ymid - yDelta, xmid, ymid + yDelta, paint);

    }

    @Override
    public boolean check(ElementFunction e, MathematicFormula f) {
        return super.check(e, f);
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        final Arguments ar = e.getArgs();
        String func = AbstractOperation.getVar();
        // The integrand becomes a procedure over "x". The two limit values follow, then a FUNC
        // reference with " 1", and INTEG consumes them.
        return new ASMStringBuilder()
                .PROC(func, "x")
                .VAL(ar.getArg(2).asmCodeForEval)
                .COMMAND(ASMCommand.RETURN)
                .COMMAND(ASMCommand.PROCEND)
                .VAL(ar.getArg(0).asmCodeForEval)
                .VAL(ar.getArg(1).asmCodeForEval)
                .FUNC(func + " 1")
                .COMMAND(ASMCommand.INTEG)
                .toString();
    }
}
