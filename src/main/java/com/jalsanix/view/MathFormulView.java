/*
 * Renders a formula object in place of a TextView's own text. The overridden setText always stores
 * an empty string, so a TextView never draws glyphs here. Formula source strings go to
 * MathematicFormula through setMathematicFormulaSource. The text size and paints are forwarded to
 * the formula, which getMathematicFormula creates lazily from the view's own Paint. onMeasure
 * sizes the view from the formula's width and height plus padding. draw places the formula by
 * gravity and hands it the canvas. Each setter calls both invalidate and requestLayout, because a
 * change can alter both the appearance and the measured size.
 */
package com.jalsanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalsanix.view.draw.MathFormulPaints;
import com.jalsanix.view.draw.MathematicFormula;

public class MathFormulView extends AppCompatTextView {

    private MathematicFormula mathematicFormula = null;
    private MathFormulPaints mathFormulPaints = null;


    public MathFormulView(Context context) {
        super(context);
        init(context,null);
    }

    public MathFormulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MathFormulView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The XML text is read from a separate TextView built from the same attrs, because this
        // view's own text is empty: the overridden setText keeps only "".
        TextView textView = null;
        if (attrs == null) {
            textView = new TextView(context);
        } else
            textView = new TextView(context,attrs);

        String text = textView.getText().toString();
        // getTextSize returns pixels, so the formula receives the attribute's size already
        // converted from sp or dp.
        Float textSize = textView.getTextSize();

        // With no text attribute, a built-in sample source is shown. Its tokens are separated by
        // underscores.
        if (text == null || text.equals("")) {
            text = "x_index_(_1_)_=_frac_(_-b_+_sqrt_(_D_)_)_(_2a_)";
        }
        setMathematicFormulaSource(text,textSize);
    }

    public MathFormulPaints getMathFormulPaints() {
        return mathFormulPaints;
    }

    public void setMathFormulPaints(MathFormulPaints mathFormulPaint) {
        this.mathFormulPaints = mathFormulPaint;
        // Goes through the lazy getter, so it also works when no formula has been created yet.
        getMathematicFormula().setMathFormulPaints(mathFormulPaint);
        super.invalidate();
        super.requestLayout();
    }

    public void setMathematicFormulaSource(String textSource) {
        // Reuses the view's current pixel text size, so only the source changes.
        setMathematicFormulaSource(textSource,getTextSize());
    }

    private void setMathematicFormulaSource(String textSource,Float textSize) {
        // Clearing first makes the formula hold only the new source instead of adding it to what
        // was there.
        getMathematicFormula().clear();
        getMathematicFormula().paste(textSource);
        getMathematicFormula().setTextSize(textSize);
        super.invalidate();
        super.requestLayout();
    }

    public void setMathematicFormula(MathematicFormula mathematicFormula) {
        this.mathematicFormula = mathematicFormula;
        // A formula supplied from outside takes over this view's current paints and pixel text
        // size.
        getMathematicFormula().setMathFormulPaints(mathFormulPaints);
        getMathematicFormula().setTextSize(getTextSize());
        super.invalidate();
        super.requestLayout();
    }

    public MathematicFormula getMathematicFormula() {
        if (mathematicFormula == null) {
            // The paints wrap the TextView's own Paint, so the formula follows the view's colour
            // and typeface settings.
            mathFormulPaints = new MathFormulPaints(getPaint());
            mathematicFormula = new MathematicFormula(mathFormulPaints);
        }
        return mathematicFormula;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // super.setTextSize takes sp, but getTextSize reads back pixels. For example, 20sp at a
        // scale of 2 reaches the formula as 40.
        getMathematicFormula().setTextSize(getTextSize());
        super.invalidate();
        super.requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any text is discarded. Formula content must come through setMathematicFormulaSource or
        // setMathematicFormula.
        super.setText("",type);
        super.invalidate();
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result of super is overwritten by setMeasuredDimension below. The call stays so
        // TextView's internal measuring still runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A minimum of 1×1 is used when no formula object exists.
        int mWidth = 1;
        int mHeight = 1;

        if (mathematicFormula != null) {
            mWidth = (int)mathematicFormula.getWidth();
            mHeight = (int)mathematicFormula.getHeight();
        }

        switch (specWidth) {
            case MeasureSpec.EXACTLY :
                width = width;
                break;
            case MeasureSpec.AT_MOST :
                // Example: AT_MOST 300 with left and right padding of 8 and a formula width of 120
                // gives min(136, 300) = 136.
                width = Math.min(getPaddingLeft() + getPaddingRight() + mWidth,width);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = getPaddingLeft() + getPaddingRight() + mWidth;
                break;
            default:
                width = mWidth;
        }

        switch (specHeight) {
            case MeasureSpec.EXACTLY :
                height = height;
                break;
            case MeasureSpec.AT_MOST :
                height = Math.min(getPaddingTop() + getPaddingBottom() + mHeight,height);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = getPaddingTop() + getPaddingBottom() + mHeight;
                break;
            default:
                height = mHeight;
        }
        // The measured size never drops below 1 pixel in either direction.
        width = width < 1 ? 1 : width;
        height = height < 1 ? 1 : height;
        super.setMeasuredDimension(width,height);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the background. The TextView's text layer is empty.
        super.draw(canvas);

        if (mathematicFormula == null)
            return;

        float x = 0;
        float y;

        // Example for centre gravity: height 200 and formula height 50 give y = 75. Padding is not
        // applied in the centred case.
        switch (getGravity()& Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = getPaddingTop();
                break;
            case Gravity.BOTTOM:
                y = getHeight() - getMathematicFormula().getHeight() - getPaddingBottom();
                break;
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                y = (getHeight() - getMathematicFormula().getHeight()) / 2;
                break;
            default:
                // Any vertical gravity other than the listed ones puts the formula at the very
                // top, ignoring padding.
                y = 0;
        }


        // The mask keeps the low horizontal bits, so START (0x800003) becomes 3 and is treated
        // as LEFT. Any other value leaves x at 0.
        switch (getGravity()& Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = getPaddingLeft();
                break;
            case Gravity.RIGHT:
                x = getWidth() - getMathematicFormula().getWidth() - getPaddingRight();
                break;
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                x = (getWidth() - getMathematicFormula().getWidth()) / 2;
                break;
        }

        getMathematicFormula().setCanvas(canvas);
        // y is the top edge of the formula's box. drawFormula is given that edge moved down by
        // getHeightTop.
        getMathematicFormula().drawFormula(x, y + getMathematicFormula().getHeightTop());
    }
}
