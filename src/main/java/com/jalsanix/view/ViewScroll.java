/*
 * A RelativeLayout that turns touches on a formula area into scroll offsets and ScrollEvent
 * callbacks. It also draws scroll bars on request. Two Scroll objects hold the horizontal and
 * vertical offsets that one-finger drags move. ScrollSource supplies the content size, and
 * ScrollEvent receives taps, zoom factors and selection rectangles. Both are used without null
 * checks, so they must be set before touches arrive or drawScroll runs. The mode field is a small
 * state machine. A touch starts CLICK. Moving past 15 pixels makes it DRAG, a long press makes it
 * SELECT, and a second finger placed more than 10 pixels away makes it ZOOM.
 */
package com.jalsanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewScroll extends RelativeLayout {

    private Scroll x = new Scroll();
    private Scroll y = new Scroll();

    private ScrollSource scrollSource = null;
    private ScrollEvent scrollEvent = null;

    protected Paint paint = null;
    private Paint blackPaint;

    /**
     * The inset in pixels between the view's edges and the scroll bars.
     */
    private float padding = 10;
    private int mode;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * The finger spacing when the second pointer went down. It is the base of the pinch ratio.
     */
    private float distance;
    private long startClickTime = 0;

    /**
     * size is the current zoom. sizeLast is the zoom at the start of the current pinch.
     */
    private float size = 1;
    private float sizeLast = 1;

    private static final int ZOOM = 1;
    private static final int DRAG = 2;
    private static final int CLICK = 3;
    private static final int SELECT = 4;




    public ViewScroll(Context context) {
        super(context);
        init(context);
    }

    public ViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollSource getScrollSource() {
        return scrollSource;
    }

    public void setScrollSource(ScrollSource scrollSource) {
        this.scrollSource = scrollSource;
    }

    public ScrollEvent getScrollEvent() {
        return scrollEvent;
    }

    public void setScrollEvent(ScrollEvent scrollEvent) {
        this.scrollEvent = scrollEvent;
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(0xAA000000);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        blackPaint = new Paint();
        blackPaint.setStrokeWidth(4);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Scroll clamps a positive value to 0, so the horizontal offset starts at 0.
        x.setRealPosition(5);

        // A long press upgrades a still-unmoved touch to selection. Returning false leaves the
        // long click unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mode == CLICK)
                    mode = SELECT;
                return false;
            }
        });

    }

    public interface ScrollSource {
        float getSourceWidth();
        float getSourceHeight();
    }

    public interface ScrollEvent {
        void onFormulaDown(MotionEvent event);
        void onFormulaUP(MotionEvent event);
        void onZoom(float zoom);
        void onSelect(float xStart, float yStart, float xEnd, float yEnd);
    }

    /**
     * drawScroll is only called by subclasses. It lets the content scroll past its end by 60% of
     * the width and 80% of the height. A bar is drawn only when the ratio is below 1. Example:
     * width 500 gives a track of 480. A source width of 400 gives realLength 700, and the thumb is
     * about 329.
     */
    protected void drawScroll(Canvas canvas) {

        this.x.setLength(getWidth() - padding * 2);
        this.y.setLength(getHeight() - padding * 2);
        this.x.setRealLength(getWidth() * 0.6f + scrollSource.getSourceWidth());
        this.y.setRealLength(getHeight() * 0.8f + scrollSource.getSourceHeight());

        if (x.getMeasure(1) < 1) {
            // Each bar is drawn twice: a black copy offset by 2 pixels as a shadow, then the
            // translucent paint on top.
            drawHorisontal(canvas,this.padding + 2, getHeight() - this.padding + 2,blackPaint);
            drawHorisontal(canvas,this.padding, getHeight() - this.padding,paint);
        }
        if (y.getMeasure(1) < 1) {
            drawVertical(canvas,getWidth() - this.padding + 2, this.padding + 2,blackPaint);
            drawVertical(canvas,getWidth() - this.padding, this.padding,paint);
        }
    }

    private void drawHorisontal(Canvas canvas, float x, float y,Paint paint) {
        // The track is drawn 2 pixels wide and the thumb 6 pixels. The stroke width is changed on
        // the passed paint, which keeps 6 afterwards.
        paint.setStrokeWidth(2);
        canvas.drawLine(x, y, x + this.x.getLength(), y, paint);
        paint.setStrokeWidth(6);
        canvas.drawLine(x + this.x.getPosition(), y,
                x + this.x.getPosition() + this.x.getScrollLength(), y, paint);
    }

    private void drawVertical(Canvas canvas, float x, float y,Paint paint) {
        paint.setStrokeWidth(2);
        canvas.drawLine(x, y, x, y + this.y.getLength(), paint);
        paint.setStrokeWidth(6);
        canvas.drawLine(x, y + this.y.getPosition(),
                x,y + this.y.getPosition() + this.y.getScrollLength(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float newSize;

        // The mask removes the pointer index, so a second finger is seen as POINTER_DOWN.
        switch(e.getAction() & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN:
                mode = CLICK;
                startClickTime = System.currentTimeMillis();
                touchX = e.getX();
                touchY = e.getY();
                scrollEvent.onFormulaDown(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                distance = spacing(e);
                mode = DRAG;
                if (distance > 10f) mode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Saving the zoom lets the next pinch multiply from the current level instead of
                // from 1.
                sizeLast = size;
                break;
            case MotionEvent.ACTION_UP:
                sizeLast = size;
                switch (mode) {
                    case CLICK:
                        // Only a tap shorter than one second counts as a formula tap.
                        if (System.currentTimeMillis() - startClickTime < 1000)
                            scrollEvent.onFormulaUP(e);
                        break;
                    case SELECT:
                        scrollEvent.onSelect(touchX, touchY, e.getX(), e.getY());
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == CLICK) {
                    float moveX = Math.abs(e.getX() - touchX);
                    float moveY = Math.abs(e.getY() - touchY);
                    // A 15-pixel slop keeps small jitter in a tap from turning it into a drag.
                    if (moveX > 15 || moveY > 15)
                        mode = DRAG;
                }
                switch (mode) {
                    case DRAG:
                        // Deltas are taken from the last event and touchX/touchY are then updated,
                        // so each move applies only new motion.
                        float dx = e.getX() - touchX ;
                        float dy = e.getY() - touchY;
                        x.moveRealPosition(dx);
                        y.moveRealPosition(dy);
                        touchX = e.getX();
                        touchY = e.getY();
                        invalidate();
                        break;
                    case ZOOM:
                        float spacing = spacing(e);
                        if (spacing > 0) {
                            // Example: sizeLast 1.5, a start spacing of 100 and a current spacing
                            // of 200 give 3.0. The result is then clamped to between 0.2 and 10.
                            size = sizeLast * spacing / distance;
                        }
                        newSize = size;
                        if (size < 0.2f) newSize = 0.2f;
                        else if (size > 10) newSize = 10;
                        size = newSize;

                        scrollEvent.onZoom(newSize);
                        break;
                    case SELECT:
                        // touchX/touchY are not updated in SELECT, so the rectangle always runs
                        // from the first touch point to the current one.
                        scrollEvent.onSelect(touchX,touchY,e.getX(),e.getY());
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // super lets View detect the long press that switches to SELECT. Returning true keeps the
        // whole gesture coming to this view.
        super.onTouchEvent(e);
        return true;
    }

    public Scroll getFormulScrollX() { return x; }

    public Scroll getFormulScrollY() {
        return y;
    }

    private float spacing(MotionEvent event) {
        // With fewer than two pointers the spacing is 0, which the zoom code skips.
        if (event.getPointerCount() < 2)
            return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public Paint getScrollPaint() {
        return paint;
    }
}
