/*
 * One Robolectric test opens the first formula in the list, calculates it with the = key and
 * checks that GraphicFragment shows the plot with no error message. It then drives the GraphicView
 * with synthetic touches and reads its fields oX, oY and getSize() to check a drag, a two-finger
 * pinch and the centre button.
 */
package com.lormeren.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import az.lormeren.calculator.calculator.MainActivity;
import az.lormeren.calculator.calculator.Screens;
import az.lormeren.calculator.calculator.fragment.GraphicFragment;
import az.lormeren.jalsanix.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GraphScreenTest {

    /**
     * Builds an event with one pointer per x, y pair, giving them ids 0, 1 and so on in order. The
     * down time and event time are both now, and the other fields are zero or one.
     */
    private static MotionEvent touch(int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The sample graph formula, opened from the list and calculated with the = key. */
    @Test
    public void sampleGraphIsPlottedAndMovesZoomsAndRecentres() {
        MainActivity activity = Screens.start();
        ListView list = activity.findViewById(R.id.formulaList);
        // The first list row holds the sample graph formula; clicking its view opens it in the
        // editor.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.keyEqual).performClick();
        assertTrue(Screens.shown(activity) instanceof GraphicFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.error_message).getVisibility());

        GraphicView graph = activity.findViewById(R.id.graphic_view);
        assertNotNull(graph.functions);
        // Drawing into a 400×300 bitmap puts the origin at the horizontal centre, 200.
        graph.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(200f, graph.oX, 0);

        // A drag by (+30, -10) moves the origin from (200, 150) to (230, 140).
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 90));
        assertEquals(230f, graph.oX, 0);
        assertEquals(140f, graph.oY, 0);

        float size = graph.getSize();
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer's index, 1, is encoded into the action bits.
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The distance between the fingers grows from 100 to 200, so the size is expected to
        // double.
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(2 * size, graph.getSize(), 1e-3);

        // Centering returns the origin to the middle of the 400×300 canvas.
        activity.findViewById(R.id.button_center).performClick();
        assertEquals(200f, graph.oX, 0);
        assertEquals(150f, graph.oY, 0);
    }
}
