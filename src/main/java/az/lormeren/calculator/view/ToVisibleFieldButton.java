/*
 * Draws a crosshair inside a circle, stroked 2 px wide in a fixed blue and centred in the button.
 * It replaces the superclass drawing, and every shape is sized from half the current height on
 * each draw.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ToVisibleFieldButton extends AppCompatButton
{
    private Paint paint;

    public ToVisibleFieldButton(Context context)
    {
        super(context);
        initialize();
    }

    public ToVisibleFieldButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public ToVisibleFieldButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize()
    {
        paint = new Paint();
        paint.setColor(0xFF1A0DAB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int sizeVerticalTriangle = getHeight() / 2;
        // Moves the origin to the view's centre (integer halves), so all three shapes are drawn
        // around (0, 0).
        canvas.translate((getWidth()) / 2, (getHeight()) / 2);
        // The unary minus binds first, so for height 100 each line runs from -30 to 30. The
        // circle's radius is 25, so the lines reach 5 px past it on each side.
        canvas.drawLine(-sizeVerticalTriangle / 2 - 5, 0, sizeVerticalTriangle / 2 + 5, 0, paint);
        canvas.drawLine(0, -sizeVerticalTriangle / 2 - 5, 0, sizeVerticalTriangle / 2 + 5, paint);
        canvas.drawCircle(0, 0, sizeVerticalTriangle / 2, paint);
    }
}
