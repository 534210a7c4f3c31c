/*
 * Lays out, draws and compiles a limit where argument 0 is the variable, argument 1 the target
 * shown after an arrow, and argument 2 the expression. addArgument builds the three slots,
 * initArgumentsPosition places them, drawOperation paints the label and brackets from those
 * positions, and getASMCode wraps the expression in a procedure passed to LIMIT.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

public class LimitOperation extends AbstractOperation {
    protected String text="lim";
    /**
     * Small marker drawn after the target; null draws none, and subclasses set it in their
     * constructors.
     */
    protected String leftRight=null;

    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        formula.addArgument();
        // Remembers the spot after the first slot so the cursor returns there once all three slots
        // exist.
        Element afterFirst=formula.getCursor().prev;
        formula.addArgument();
        formula.addArgument(true);
        formula.setCursor(afterFirst);
    }
    @Override
    public void initialize(ElementFunction function) {
        function.setVisiblity(false);
        Arguments a=function.getArgs();
        // The variable and target shrink to 70% to sit under the label, while the expression stays
        // full size.
        a.getArg(0).setArgSize(0.7f);
        a.getArg(1).setArgSize(0.7f);
        a.getArg(2).setArgSize(1f);

        a.getArg(1).setVisiblity(true);
        a.getArg(1).setText("\u2192");
    }

    @Override
    public void initArgumentsPosition(ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        function.x=0;
        function.y=0;
        float width=0;
        a.getArg(0).x=width;
        // The target starts where the variable ends, minus one closing-brace width, which pulls
        // the two together.
        width+=(a.getArg(0).getWidth()-textPaint.measureText("}"));
        a.getArg(1).x=width;
        width+=a.getArg(1).getWidth();
        a.getArg(2).x=width;
        // Both small arguments drop below the baseline by the text bottom plus the target's top,
        // while the expression stays on it.
        a.getArg(0).y=function.getTextBottomSize()+a.getArg(1).getTop();
        a.getArg(1).y=a.getArg(0).y;
        a.getArg(2).y=0;
    }

    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {
        Arguments a=function.getArgs();
        // Centres the label over the two small arguments: widths 30 and 20 with a label 24 wide
        // give an offset of (50-24)/2 = 13.
        g.drawText(text, function.charX1+(-textPaint.measureText(text)+a.getArg(0).getWidth()
                +a.getArg(1).getWidth())/2,function.charY2,textPaint);

        BracketsSquareOperation.bracketLeft(x+a.getArg(2).getX(), y, g,a.getArg(2),textPaint);
        BracketsSquareOperation.bracketRight(function.getEnd().charX2, y, g, a.getArg(2), textPaint);


        if(leftRight!=null){
            textPaint.setTextSize(a.getArg(1).getTextSize());
            float sx=a.getArg(1).getArgEnd().charX2-textPaint.measureText(")");
            // The marker sits at the target's end, stepped back one ')' width and lowered by the
            // target's measure for 20, at 70% of its size.
            float sy=a.getArg(1).getArgEnd().cursorY1+a.getArg(1).getMeasure(20f);
            textPaint.setTextSize(a.getArg(1).getTextSize()*0.7f);
            g.drawText(leftRight, sx, sy, textPaint);
        }
    }
    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        Arguments a=function.getArgs();
        String right= MathCharacters.getInfinity(a.getArg(1).getValue());
        // A recognised infinity token replaces the target's compiled code.
        right=right==null?a.getArg(1).asmCodeForEval:right;
        String atom=getVar();
        ASMStringBuilder sb=new ASMStringBuilder();
        // The variable becomes the procedure parameter and the expression its returned body; the
        // target is pushed before the procedure reference.
        sb.PROC(atom, a.getArg(0).getValue())
                .VAL(a.getArg(2).asmCodeForEval).COMMAND(ASMCommand.RETURN).COMMAND(ASMCommand.PROCEND)
                .VAL(right).FUNC(atom+" 1").COMMAND(ASMCommand.LIMIT);
        return sb.toString();
    }

}
