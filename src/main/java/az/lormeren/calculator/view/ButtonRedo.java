/*
 * Draws a redo button as the letter "R" and a filled right-pointing triangle in a fixed blue.
 * onDraw does not call the superclass, so the button's own text is not painted. The path and text
 * size are computed once, on the first draw.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonRedo extends AppCompatButton
{
    private Paint paint;
    private Path triangle;

    public ButtonRedo(Context context)
    {
        super(context);
        initialize();
    }

    public ButtonRedo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public ButtonRedo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint();
        paint.setColor(0xFF1A0DAB);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The triangle is half the view's height tall and a quarter wide: a 100 px tall view gives
        // size 50, so the triangle is 50 tall and 25 wide.
        int sizeVerticalTriangle = getHeight() / 2;
        if (triangle == null)
        {
            triangle = new Path();
            triangle.moveTo(0, 0);
            triangle.lineTo(0, sizeVerticalTriangle);
            triangle.lineTo(sizeVerticalTriangle / 2, sizeVerticalTriangle / 2);
            triangle.close();
            paint.setTextSize(getTextSize());
        }


        // The "R" starts at (width - 2·size)/2 with its baseline 1.2·size down. For width 200 and
        // size 50 that is x = 50, y = 60, left of the triangle.
        canvas.drawText("R", (getWidth() - sizeVerticalTriangle * 2) / 2, sizeVerticalTriangle * 6 / 5, paint);
        // Centres a size-by-size box. The triangle fills only the left half of it, so for width
        // 200 it spans x 75 to 100.
        canvas.translate((getWidth() - sizeVerticalTriangle) / 2, (getHeight() - sizeVerticalTriangle) / 2);
        canvas.drawPath(triangle, paint);
    }
}
