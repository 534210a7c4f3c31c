/*
 * Draws an undo button as the letter "U" and a filled left-pointing triangle in a fixed blue,
 * without the superclass drawing. The path and the text size come from the height and text size at
 * the first draw.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonUndo extends AppCompatButton
{
    private Paint paint;
    private Path triangle;

    public ButtonUndo(Context context)
    {
        super(context);
        initialize();
    }

    public ButtonUndo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public ButtonUndo(Context context, AttributeSet attrs, int defStyleAttr)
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
        // size is half the height. The triangle's tip is at (0, size/2) and its back edge at x =
        // size/2, so it is size tall and size/2 wide.
        int sizeVerticalTriangle = getHeight() / 2;
        if (triangle == null)
        {
            triangle = new Path();
            triangle.moveTo(0, sizeVerticalTriangle / 2);
            triangle.lineTo(sizeVerticalTriangle / 2, sizeVerticalTriangle);
            triangle.lineTo(sizeVerticalTriangle / 2, 0);
            triangle.close();
            paint.setTextSize(getTextSize());
        }


        // Puts the "U" just right of centre: for width 200 and size 50, x = (200 + 10)/2 = 105 and
        // the baseline is at y = 60. This keeps it clear of the triangle.
        canvas.drawText("U", (getWidth() + sizeVerticalTriangle / 5) / 2, sizeVerticalTriangle * 6 / 5, paint);
        // For width 200 and height 100 the origin moves to (75, 25), so the triangle covers x 75
        // to 100 and y 25 to 75.
        canvas.translate((getWidth() - sizeVerticalTriangle) / 2, (getHeight() - sizeVerticalTriangle) / 2);
        canvas.drawPath(triangle, paint);
    }
}
