/*
 * Draws a filled left-pointing triangle in the button's default text colour and skips the
 * superclass drawing. The path is built once, on the first draw, from that draw's height.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LeftButton extends AppCompatButton
{
    private Paint paint;
    private Path triangle;

    public LeftButton(Context context)
    {
        super(context);
        initialize();
    }

    public LeftButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public LeftButton(Context context, AttributeSet attrs, int defStyleAttr)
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
        // size is half the height. The tip sits at (0, size/2) and the back edge runs along x =
        // size/2 from y 0 to size, so the triangle is size/2 wide.
        int sizeVerticalTriangle = getHeight() / 2;
        if (triangle == null)
        {
            triangle = new Path();
            triangle.moveTo(0, sizeVerticalTriangle / 2);
            triangle.lineTo(sizeVerticalTriangle / 2, sizeVerticalTriangle);
            triangle.lineTo(sizeVerticalTriangle / 2, 0);
            triangle.close();
        }
        // Centres a size-wide box and then shifts it 5 px right. For width 200 and height 100 the
        // origin is (80, 25), so the triangle spans x 80 to 105.
        canvas.translate((getWidth() - sizeVerticalTriangle) / 2 + 5, (getHeight() - sizeVerticalTriangle) / 2);
        canvas.drawPath(triangle, paint);
    }
}
