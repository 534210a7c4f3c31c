/*
 * Paints an equals sign as two filled bars in the button's default text colour, in place of the
 * superclass drawing.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class EqualButton extends AppCompatButton
{
    private Paint paint;

    public EqualButton(Context context)
    {
        super(context);
        initialize();
    }

    public EqualButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public EqualButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint();
        // The colour is read once, at construction, so later changes to the text colour leave the
        // bars as they were.
        paint.setColor(this.getTextColors().getDefaultColor());
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float sizeX = this.getWidth() * 0.5f;
        // getHeight()/5 is integer division done before the float conversion. A 100 px height
        // gives bars at rows 20–40 and 60–80. Each bar is half the width, so for width 200 it runs
        // from x 50 to 150.
        float sizeY = this.getHeight() / 5;
        float left = (getWidth() - sizeX) / 2.f;
        float right = left + sizeX;
        canvas.drawRect(left, sizeY, right, sizeY * 2, paint);
        canvas.drawRect(left, sizeY * 3, right, sizeY * 4, paint);
    }
}
