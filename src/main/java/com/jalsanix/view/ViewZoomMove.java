/*
 * A View that converts touches into move(dx, dy) and zoom(size) calls. Both are empty and meant to
 * be overridden. One finger drags, with a delta for each event. Two fingers placed more than 10
 * pixels apart start a pinch, where size is sizeLast times the current spacing over the start
 * spacing. There is a floor of 0.2 and no upper bound. setSize sets both values, so the next pinch
 * continues from the size given.
 */
package com.jalsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewZoomMove extends View {

    private int mode;
    private float touchX = 0;
    private float touchY = 0;
    private float distance;

    private float size = 1;
    private float sizeLast = 1;

    private static final int ZOOM = 1;
    private static final int DRAG = 2;

    public ViewZoomMove(Context context) {
        super(context);
        init(context);
    }

    public ViewZoomMove(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewZoomMove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
        this.sizeLast = size;
    }

    private void init(Context context) {

    }

    protected void move(float x, float y) {}

    protected void zoom(float size) {}

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch(e.getAction() & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN:
                touchX = e.getX();
                touchY = e.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // getX() reads pointer 0, so the drag origin is reset to the first finger. This
                // avoids a jump if the gesture falls back to dragging.
                touchX = e.getX();
                touchY = e.getY();
                distance = spacing(e);
                mode = DRAG;
                if (distance > 10f) mode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Storing the size when a finger lifts makes the next pinch start from the reached
                // zoom.
                sizeLast = size;
                break;
            case MotionEvent.ACTION_UP:
                sizeLast = size;
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mode) {
                    case DRAG:

                        float dx = e.getX() - touchX ;
                        float dy = e.getY() - touchY;
                        touchX = e.getX();
                        touchY = e.getY();
                        move(dx,dy);
                        break;
                    case ZOOM:
                        float spacing = spacing(e);
                        if (spacing > 0) {
                            size = sizeLast * spacing / distance;
                        }
                        // Only the lower bound is enforced. Example: sizeLast 1, spacing 30 over a
                        // start spacing of 200 gives 0.15, which is raised to 0.2.
                        if (size < 0.2f) size = 0.2f;
                        zoom(size);
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        super.onTouchEvent(e);
        return true;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2)
            return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
