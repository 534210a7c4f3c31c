package com.jalsanix.view.draw;

/**
 * Stores content of math formula changes
 */
public class UndoRedo {
    private Link item;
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
     * Builds a ring of length + 1 = 21 links; item stays the fixed starting link. Field
     * initializers run before this body, so length is already set when the loop reads it.
     */
    public UndoRedo() {
        Link first;
        item = itemCurrent = first = new Link();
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
    }

    public boolean hasUndo() {
        if (itemCurrent.prev.text == null) {
            return false;
        }
        // Undo stops at item, and also when the previous link holds no text.
        return !(itemCurrent == item);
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
        if (itemCurrent.next.text == null) {
            return false;
        }
        // itemCurrent.next equals item.next only when itemCurrent is item, so redo is refused
        // there as well.
        return !(itemCurrent.next == item.next);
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
