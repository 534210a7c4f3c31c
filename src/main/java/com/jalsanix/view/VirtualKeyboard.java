/*
 * A 1×1 EditText that captures soft-keyboard input and forwards it as VirtualKeyboardEvent calls.
 * It fills itself with filler text and puts the cursor in the middle, so both backspace and arrow
 * moves have text to act on. onSelectionChanged compares the text length and cursor position with
 * saved values. Longer means a typed character, shorter means a delete, and the same length with a
 * moved cursor means left or right. The disable flag mutes this while the filler is reset.
 * setMathFormulEdit must be called before typing, since the listener is used without a check.
 */
package com.jalsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

class VirtualKeyboard extends AppCompatEditText {

    private Context context;

    /**
     * A static counter shared by all instances, so each one gets a different view id.
     */
    private static int id = 1;
    private VirtualKeyboardEvent mathFormulEdit;
    private boolean disable = false;

    private int index = 0;
    private int length = 0;

    public VirtualKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VirtualKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualKeyboard(Context context) {
        super(context);
        init(context);
    }

    private void initCursor() {
        disable = true;
        String text = "";
        // This makes 300 lines of 4 characters, 1200 in all, with the cursor placed at 600.
        for (int i = 0; i < 300; i++) {
            text = text + "AAA\n";
        }
        setText(text);
        length = text.length();
        index = text.length() / 2;
        setSelection(index);
        disable = false;
    }

    public void init(Context context) {
        initCursor();

        this.context = context;
        super.setId(id++);

    }

    public void setMathFormulEdit(VirtualKeyboardEvent mathFormulEdit) {
        // Turning off the extract UI keeps a fullscreen landscape editor from showing the filler
        // text.
        super.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1,1);
        super.setLayoutParams(params);
        super.setSingleLine(false);
        super.setWidth(1);
        super.setHeight(1);

        this.mathFormulEdit = mathFormulEdit;
    }

    public synchronized void showKeyboard() {
        if (!isEnabled())
            return;
        super.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public synchronized void hideKeyboard() {
        if (!isEnabled())
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        // Resetting the filler makes the next keyboard session start from a centred cursor.
        initCursor();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Selection events at position 0, or those caused by initCursor's own setText, are
        // ignored.
        if (selEnd == 0 || selStart == 0 || disable)
            return;

        if (length() > length) {
            // The typed character sits just before the new cursor. Example: index 600, then 'x'
            // gives length 1201 and selEnd 601, so charAt(600) is 'x'.
            char character = getText().toString().charAt(selEnd - 1);
            mathFormulEdit.addCharacter(character);
        } else if (length() < length) {
            mathFormulEdit.delete();
        } else {
            if (index > selEnd) {
                mathFormulEdit.left();
            } else if (index < selEnd) {
                mathFormulEdit.right();
            }
        }
        // These saved values are the baseline the next selection change is compared with.
        index = selEnd;
        length = length();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
