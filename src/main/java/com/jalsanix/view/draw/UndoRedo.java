package com.jalsanix.view.draw;

/**
 * Stores content of math formula changes
 */
public class UndoRedo {
    private Link itemCurrent;

    private static class Link {
        private Link next = null;
        private Link prev = null;
        private String text = null;
    }

    /**
     * Number of extra links in the history ring
     */
    private int length = 20;

    /**
     * Builds a ring of length + 1 = 21 links, starting at an empty link. Field
     * initializers run before this body, so length is already set when the loop reads it.
     */
    public UndoRedo() {
        Link first;
        itemCurrent = first = new Link();
        //Init list of links
        int i = 0;
        Link current = first;
        for (; i < length; i++, current = current.next) {
            Link tmp = new Link();
            tmp.prev = current;
            current.next = tmp;
        }
        current.next = itemCurrent;
        itemCurrent.prev = current;
    }

    public void add(MathematicFormula mathFormSub) {
        add(mathFormSub.getMathematicFormulaAsText());
    }

    public void add(String text) {
        // Empty text is ignored and a repeat of the current text is skipped. null is stored and
        // then reads as an empty slot.
        if (text != null && text.equals("")) {
            return;
        }
        if (itemCurrent.text != null) {
            if (itemCurrent.text.equals(text)) {
                return;
            }
        }
        itemCurrent = itemCurrent.next;
        itemCurrent.text = text;
        // A new edit ends the redo chain, and the emptied slot parts the newest text from the
        // oldest once the ring has wrapped.
        itemCurrent.next.text = null;
    }

    public boolean hasUndo() {
        // Undo stops when the previous link holds no text.
        return itemCurrent.prev.text != null;
    }

    /**
     * @return true if current text was changed
     */
    public boolean undo() {
        if (!hasUndo()) {
            return false;
        }
        itemCurrent = itemCurrent.prev;
        return true;
    }

    public boolean hasRedo() {
        return itemCurrent.next.text != null;
    }

    /**
     * @return true if current text was changed
     */
    public boolean redo() {
        if (!hasRedo()) {
            return false;
        }

        itemCurrent = itemCurrent.next;
        return true;
    }

    public String getText() {
        return itemCurrent.text;
    }
}
