/*
 * Plain JUnit checks of two editor helpers: UndoRedo's bounded history and how Scroll adjusts its
 * position when the visible length changes.
 */
package com.jalsanix.view;

import static org.junit.Assert.assertEquals;

import com.jalsanix.view.draw.UndoRedo;

import org.junit.Test;

public class EditorPartsTest {

    @Test
    public void undoHistoryKeepsItsNewestStepsOnceTheRingWraps() {
        UndoRedo undoRedo = new UndoRedo();
        // After 25 steps, undoing as far as possible stops at t5, so the history holds only the
        // newest 20 entries, t5 to t24.
        for (int i = 0; i < 25; i++)
            undoRedo.add("t" + i);
        while (undoRedo.undo()) ;
        assertEquals("t5", undoRedo.getText());
        while (undoRedo.redo()) ;
        assertEquals("t24", undoRedo.getText());
    }

    @Test
    public void aGrowingTrackKeepsTheScrollAtTheContentEnd() {
        Scroll scroll = new Scroll();
        scroll.setLength(100);
        scroll.setRealLength(400);
        // With 100 visible out of 400, a real position of -300 means the view is at the end.
        // Growing the visible length to 200 should move the real position to -(400-200) = -200.
        scroll.setRealPosition(-300);
        scroll.setLength(200);
        assertEquals(100, scroll.getPosition(), 0);
        assertEquals(-200, scroll.getRealPosition(), 0);
    }
}
