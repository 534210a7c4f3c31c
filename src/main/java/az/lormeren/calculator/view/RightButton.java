/*
 * Draws a filled right-pointing triangle in the button's default text colour and skips the
 * superclass drawing. onDraw builds the path from half the current height and caches it.
 * onSizeChanged clears that cache, so the shape follows layout changes.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RightButton extends AppCompatButton
{
    private Paint paint;
    private Path triangle;

    public RightButton(Context context)
    {
        super(context);
        initialize();
    }

    public RightButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public RightButton(Context context, AttributeSet attrs, int defStyleAttr)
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
        // For a 100 px height, size is 50: the triangle is 50 tall, and its tip at (25, 25) makes
        // it 25 wide.
        int sizeVerticalTriangle = getHeight() / 2;
        // Built on the first draw after each size change.
        if (triangle == null)
        {
            triangle = new Path();
            triangle.moveTo(0, 0);
            triangle.lineTo(0, sizeVerticalTriangle);
            triangle.lineTo(sizeVerticalTriangle / 2, sizeVerticalTriangle / 2);
            triangle.close();
        }
        // The origin is set so a size-wide box is centred, then shifted 5 px right. For width 200
        // and height 100 it is (80, 25), and the triangle covers x 80 to 105, y 25 to 75.
        canvas.translate((getWidth() - sizeVerticalTriangle) / 2 + 5, (getHeight() - sizeVerticalTriangle) / 2);
        canvas.drawPath(triangle, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next draw rebuilds the triangle from the new height.
        triangle = null;
    }
}
