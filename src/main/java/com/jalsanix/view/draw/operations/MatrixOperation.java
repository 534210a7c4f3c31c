/*
 * Builds, lays out and compiles a 1:2, 2:1 or 2:2 matrix chosen by the function text suffix.
 * initArgumentsPosition first collects the largest height per row and width per column into lists
 * kept between calls, then centres each cell within them. drawOperation draws the two side bars
 * from the resulting bounds, and getASMCode pushes the cells followed by the dimensions.
 */
package com.jalsanix.view.draw.operations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.command.ASMCommand;

import java.util.ArrayList;
import java.util.List;

public class MatrixOperation extends AbstractOperation {

    /**
     * Per-column widths and per-row heights; each layout resets them to zero, and they grow only
     * when a new index is reached, so surplus entries just stay zero.
     */
    private List<Float> maxWidths= new ArrayList<>(4), maxHeights = new ArrayList<>(4);
    private String text=".";
    @Override
    public void addArgument(ElementFunction function, MathematicFormula formula) {
        // Text not ending in 1:2 or 2:1 falls through to the 2:2 case.
        if(function.getText().endsWith("1:2")){
            function.getArgs().asMatrix(1, 2);
            formula.addArgument(true);
            formula.addArgument();
            // Drags the cursor back once for each slot added.
            formula.dragCursorLeft();
            formula.dragCursorLeft();

        }else if(function.getText().endsWith("2:1")){
            function.getArgs().asMatrix(2, 1);
            formula.addArgument(true);
            formula.addArgument();
            formula.dragCursorLeft();
            formula.dragCursorLeft();
        }else{
            function.getArgs().asMatrix(2, 2);
            formula.addArgument(true);
            formula.addArgument();
            formula.addArgument();
            formula.addArgument();
            formula.dragCursorLeft();
            formula.dragCursorLeft();
            formula.dragCursorLeft();
            formula.dragCursorLeft();
        }

    }
    @Override
    public void initialize(ElementFunction function) {
        function.setVisiblity(false);
        function.setText(text);
        Arguments a=function.getArgs();
        for(int i = 0; i<a.size(); i++){
            a.getArg(i).setArgSize(0.8f);
            a.getArg(i).setPaddingTop(10f);
            a.getArg(i).setPaddingBottom(10f);
        }
        setPaddingRight(13f);
    }

    @Override
    public void initArgumentsPosition(ElementFunction function, Paint g) {
        Arguments a=function.getArgs();
        fillList(maxWidths, 0f);
        fillList(maxHeights, 0f);
        for(int i = 0; i<a.getRow(); i++){
            for(int j = 0; j<a.getColumn(); j++){
                // A list grows by one exactly when the loop first reaches that row or column
                // index.
                if(maxHeights.size()==i)
                    maxHeights.add(0f);
                if(maxWidths.size()==j)
                    maxWidths.add(0f);
                maxHeights.set(i, Math.max(maxHeights.get(i), a.get(i,j).getHeight()));
                maxWidths.set(j, Math.max(maxWidths.get(j), a.get(i,j).getWidth()));
            }
        }

        float height=0;
        float width;
        for(int i = 0; i<a.getRow(); i++){
            width=g.measureText(text);
            for(int j = 0; j<a.getColumn(); j++){
                // Centres the cell in its column: a column maximum of 40 and a cell 30 wide shift
                // it by 5.
                a.get(i,j).x=width+(maxWidths.get(j)-a.get(i,j).getWidth())/2;
                a.get(i,j).y=height+(maxHeights.get(i)-a.get(i,j).getHeight())/2;
                a.get(i,j).y+=a.get(i,j).getTop();

                // Columns advance by their maximum width less 15, so neighbours overlap slightly.
                width+=maxWidths.get(j)-15;
            }
            height+=maxHeights.get(i);
        }
        // Shifts the whole grid up by half its total height so it is centred on the baseline.
        a.moveArgs(0,-height/2);
    }
    private void fillList(List<Float> f, Float value){
        for(int i=0;i<f.size();i++)
            f.set(i, value);
    }
    @Override
    public void drawOperation(float x, float y, Canvas g, ElementFunction function, Paint textPaint) {

        g.drawLine(function.charX2, y-function.getTop(), function.charX2, y+function.getBottom(), textPaint);
        g.drawLine(function.charX1+function.getWidth(), y-function.getTop(), function.charX1+function.getWidth(), y+function.getBottom(), textPaint);

    }
    @Override
    public boolean check(ElementFunction function, MathematicFormula formula) {
        return super.check(function, formula);
    }

    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        Arguments a=function.getArgs();
        ASMStringBuilder sb=new ASMStringBuilder();
        // Cells are pushed from the last index to the first, then the column count and the row
        // count, before MATRIX.
        for(int i = a.size()-1; i>-1; --i){
            sb.VAL(a.getArg(i).asmCodeForEval);
        }
        sb.VAL(a.getColumn()).VAL(a.getRow()).COMMAND(ASMCommand.MATRIX);
        return sb.toString();
    }

}
