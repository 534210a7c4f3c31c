/*
 * Draws a backspace-style arrow, a left-pointing triangle with a bar to its right, in the default
 * text colour and without the superclass drawing. The triangle path is built once, from the height
 * at the first draw.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RemoveButton extends AppCompatButton
{
    private Paint paint;
    private Path triangle;

    public RemoveButton(Context context)
    {
        super(context);
        initialize();
    }

    public RemoveButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public RemoveButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint();
        paint.setColor(this.getTextColors().getDefaultColor());
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int sizeVerticalTriangle = getHeight() / 2;
        if (triangle == null)
        {
            triangle = new Path();
            triangle.moveTo(0, sizeVerticalTriangle / 2);
            triangle.lineTo(sizeVerticalTriangle / 2, sizeVerticalTriangle);
            triangle.lineTo(sizeVerticalTriangle / 2, 0);
            triangle.close();
        }
        // Centres a box 2·size wide, because the triangle and the bar together reach x = 2·size.
        // For width 200 and size 50 the origin is x = 50.
        canvas.translate((getWidth() - sizeVerticalTriangle * 2) / 2, (getHeight() - sizeVerticalTriangle) / 2);
        // The bar starts at the triangle's back edge (size/2) and ends at 2·size. It is 20 px
        // thick and centred on the tip's height: for size 50 it is (25, 15) to (100, 35).
        canvas.drawRect(sizeVerticalTriangle / 2, sizeVerticalTriangle/2 - 10, sizeVerticalTriangle * 2, sizeVerticalTriangle / 2 + 10, paint);
        canvas.drawPath(triangle, paint);
    }
}
