/*
 * Shows a mathematical formula in place of a button's normal label. Construction reads the text
 * and text size from the XML attributes through a throwaway TextView and loads that text into a
 * formula. When the text is empty, a sample formula string is loaded instead. The formula is
 * created lazily by getMathematicFormula, and every setter routes through it and then requests
 * layout. onMeasure sizes the view from the formula's width and height plus padding. draw paints
 * the regular button first, then places the formula according to the button's gravity.
 */
package com.jalsanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jalsanix.view.draw.MathFormulPaints;
import com.jalsanix.view.draw.MathematicFormula;

public class MathFormulButton extends AppCompatButton {

    public MathFormulButton(Context context) {
        super(context);
        init(context,null);
    }

    public MathFormulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MathFormulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * A separate TextView is built from the same attributes so the text attribute can still be
     * read, because this class's setText override always hands the superclass an empty string.
     */
    private void init(Context context, AttributeSet attrs) {
        TextView textViewForPaint ;
        if (attrs==null)
            textViewForPaint = new TextView(context);
        else
            textViewForPaint = new TextView(context, attrs);
        String s = textViewForPaint.getText().toString();
        Float f = textViewForPaint.getTextSize();
        // An empty text attribute falls back to a sample formula in the underscore-separated form
        // passed to paste.
        if (s==null || s.equals(""))
            s="x_index_(_1_)_=_frac_(_-b_+_sqrt_(_D_)_)_(_2a_)" ;
        setMathematicFormula(s,f);
    }

    /**
     * Created lazily by getMathematicFormula; onMeasure and draw read the field directly, so
     * before creation the view measures as 1x1 and draw paints no formula.
     */
    private MathematicFormula mathematicFormula = null;
    private MathFormulPaints mathFormulPaints = null;

    public MathFormulPaints getMathFormulPaints() {
        return mathFormulPaints;
    }

    /**
     * getMathematicFormula runs first and may create a formula with its own default paints; the
     * paints given here then replace those.
     */
    public void setMathFormulPaints(MathFormulPaints mathFormulPaints) {
        this.mathFormulPaints = mathFormulPaints;
        getMathematicFormula().setMathFormulPaints(mathFormulPaints);
        super.requestLayout();
    }

    public void setMathematicFormula(String mathematicFormula) {
        setMathematicFormula(mathematicFormula, getTextSize());
    }
    /**
     * clear before paste makes this replace the whole formula rather than insert at the cursor.
     */
    private void setMathematicFormula(String mathematicFormula, Float textSize) {
        getMathematicFormula().clear();
        getMathematicFormula().paste(mathematicFormula);
        getMathematicFormula().setTextSize(textSize);
        super.requestLayout();
    }
    /**
     * The supplied formula takes whatever paints object the field holds at this moment, along with
     * the button's current pixel text size.
     */
    public void setMathematicFormula(MathematicFormula mathematicFormula) {
        this.mathematicFormula = mathematicFormula ;
        getMathematicFormula().setMathFormulPaints(mathFormulPaints);
        getMathematicFormula().setTextSize(getTextSize());
        super.requestLayout();
    }

    /**
     * The first call builds the paints from this button's own Paint, so both share the button's
     * typeface and colour settings.
     */
    public MathematicFormula getMathematicFormula() {
        if (mathematicFormula==null){
            mathFormulPaints = new MathFormulPaints(getPaint());
            mathematicFormula = new MathematicFormula(mathFormulPaints);
        }
        return mathematicFormula;
    }



    /**
     * The superclass converts the argument into pixels, so the formula receives the converted
     * value from getTextSize.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        getMathematicFormula().setTextSize(getTextSize());
        super.requestLayout();
    }
    /**
     * Every label, including any set during superclass construction, becomes empty so no text is
     * drawn under the formula; formula text goes only through setMathematicFormula.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText("",type);
        super.requestLayout();
    }

    /**
     * EXACTLY keeps the parent's size; AT_MOST takes the formula plus padding, capped by the
     * limit. For example, a width of 120 with padding of 10 and 10 under AT_MOST 300 gives 140.
     * Results below 1 are raised to 1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int layoutW, layoutH, desiredW, desiredH;
        layoutW = View.MeasureSpec.getMode(widthMeasureSpec);
        layoutH = View.MeasureSpec.getMode(heightMeasureSpec);
        desiredW = View.MeasureSpec.getSize(widthMeasureSpec);
        desiredH = View.MeasureSpec.getSize(heightMeasureSpec);
        int w = mathematicFormula!=null?(int)mathematicFormula.getWidth():1;
        int h = mathematicFormula!=null?(int)mathematicFormula.getHeight():1;
        switch (layoutW) {
            case View.MeasureSpec.EXACTLY:
                desiredW=desiredW;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredW=Math.min(w+getPaddingLeft()+getPaddingRight(),desiredW);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                desiredW=w+getPaddingLeft()+getPaddingRight();
                break;
            default:
                desiredW=w;
                break;
        }
        switch (layoutH) {
            case View.MeasureSpec.EXACTLY:
                desiredH=desiredH;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredH=Math.min(h+getPaddingTop()+getPaddingBottom(),desiredH);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                desiredH=h+getPaddingTop()+getPaddingBottom();
                break;
            default:
                desiredH=h;
                break;
        }
        desiredW=desiredW<1?1:desiredW;
        desiredH=desiredH<1?1:desiredH;
        super.setMeasuredDimension(desiredW,desiredH);
    }

    /**
     * With vertical centering, a view height of 100 and a formula height of 40 give y = 30.
     * Gravities not matched here place the formula at 0 on that axis.
     */
    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);
        if (mathematicFormula==null)
            return;
        float x,y;
        switch (getGravity()&Gravity.VERTICAL_GRAVITY_MASK){
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                y=(getHeight()-getMathematicFormula().getHeight())/2f;
                break;
            case Gravity.TOP:
                y=getPaddingTop();
                break;
            case Gravity.BOTTOM:
                y=getHeight()-getMathematicFormula().getHeight()-getPaddingBottom();
                break;
            default:
                y=0;
        }
        switch (getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK){
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                x=(getWidth()-getMathematicFormula().getWidth())/2f;
                break;
            case Gravity.LEFT:
                x=getPaddingLeft();
                break;
            case Gravity.RIGHT:
                x=getWidth()-getMathematicFormula().getWidth()-getPaddingRight();
                break;
            default:
                x=0;
        }
        getMathematicFormula().setCanvas(canvas);
        // y is the formula's top edge; adding getHeightTop converts it into the vertical origin
        // that drawFormula expects.
        getMathematicFormula().drawFormula(x,y+getMathematicFormula().getHeightTop());
    }
}
