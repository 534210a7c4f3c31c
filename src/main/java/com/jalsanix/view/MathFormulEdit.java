/*
 * Provides an editable formula view on top of ViewScroll. It receives input from an attached
 * VirtualKeyboard, touch and zoom callbacks from the scroll base, and calls from the public API.
 * Most editing methods follow one sequence: change the formula, scroll so the cursor stays in
 * view, save a snapshot to the optional UndoRedo, then redraw and relayout. A background thread
 * flips cursorAnimate every 600 ms and posts invalidate to the main thread to make the cursor
 * blink. The thread stops once destroyDrawingCache clears isStartCursorAnimation. Drawing and
 * editing methods are synchronized on the view, so an edit never overlaps a draw.
 */
package com.jalsanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsanix.view.draw.MathFormulPaints;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.UndoRedo;
import com.jalsanix.view.draw.elements.Element;

public class MathFormulEdit extends ViewScroll implements ViewScroll.ScrollEvent,ViewScroll.ScrollSource, VirtualKeyboardEvent {

    private Context context;

    /**
     * Written by the blink thread and read by the custom drawCursor. When true, the cursor is
     * drawn shortened.
     */
    private boolean cursorAnimate = true;
    /**
     * Loop condition of the blink thread; only destroyDrawingCache sets it to false.
     */
    private boolean isStartCursorAnimation = true;


    public MathFormulEdit(Context context) {
        super(context);
        init(context,null);
    }

    public MathFormulEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MathFormulEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private VirtualKeyboard virtualKeyboard;

    /**
     * Hidden 1x1 child; its Paint is the base for the formula paints, and its text size is applied
     * to formulas passed to setMathematicFormula.
     */
    private TextView textViewForPaint;
    /**
     * The keyboard is created from the same attributes before anything else, and
     * setVirtualKeyboard links it back to this view.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context ;
        if (attrs==null) {
            setVirtualKeyboard(new VirtualKeyboard(context));
            textViewForPaint = new TextView(context);
        }else {
            setVirtualKeyboard(new VirtualKeyboard(context,attrs));
            textViewForPaint = new TextView(context, attrs);
        }

        // Text and size are captured before the following lines overwrite them with the 1-pixel
        // placeholder settings.
        String text = textViewForPaint.getText().toString();
        Float textSize = textViewForPaint.getTextSize();
        textViewForPaint.setText(" ");
        textViewForPaint.setWidth(1);
        textViewForPaint.setHeight(1);
        textViewForPaint.setTextSize(1);
        addView(textViewForPaint);
        if (text==null || text.equals(""))
            text="x_index_(_1_)_=_frac_(_-b_+_sqrt_(_D_)_)_(_2a_)" ;
        // getMathematicFormula creates the formula here, which is what lets the other methods use
        // the field without a null check.
        getMathematicFormula().paste(text);
        getMathematicFormula().setTextSize(textSize);
        // This view supplies its own scroll callbacks and also reports the formula's width and
        // height as the scrollable content size.
        setScrollEvent(this);
        setScrollSource(this);
        // Blink loop: sleep 600 ms, flip the flag, post an invalidate to the main looper.
        // Interruptions during sleep are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler h = new Handler(Looper.getMainLooper());
                final Runnable r = new Runnable() {
                    public void run() {
                        invalidate();
                    }
                };
                while(isStartCursorAnimation){
                    try{ Thread.sleep(600);}catch (Exception e){}
                    cursorAnimate = !cursorAnimate;
                    h.post(r);
                }
            }
        }).start();
    }


    private MathematicFormula mathematicFormula = null;
    /**
     * Canvas with no bitmap, used by cursorToVisibleArea to lay out the formula and refresh cursor
     * coordinates without drawing to the screen.
     */
    private Canvas myCanvas = new Canvas();

    private MathFormulPaints mathFormulPaints = null;



    /**
     * While null, no history is recorded and undo and redo do nothing; set through setUndoRedo.
     */
    private UndoRedo undoRedo = null ;

    private void addKeyboard(View v){

    }

    /**
     * Keeps the cursor's left edge between 20 px and 90% of the width, and its bottom no lower
     * than a third of the height. For example, with a width of 1000 and charX1 at 950, v = 50 and
     * the content scrolls 50 px left; with charX1 at 5, v = -15 and it scrolls 15 px right.
     * getHeight()/3 uses integer division.
     */
    private void cursorToVisibleArea(){
        mathematicFormula.setCanvas(myCanvas);
        mathematicFormula.drawFormulaForRedactor(getFormulScrollX().getRealPosition(),
                getFormulScrollY().getRealPosition()+mathematicFormula.getHeightTop());
        Element cursor = mathematicFormula.getCursor();

        if (cursor.charX1<20){
            float v = cursor.charX1-20;
            getFormulScrollX().moveRealPosition(-v);
        }else if (cursor.charX1>getWidth()*0.9f){
            float v = cursor.charX1-getWidth()*0.9f;
            getFormulScrollX().moveRealPosition(-v);
        }
        if (cursor.cursorY1<0){
            float v = cursor.cursorY1;
            getFormulScrollY().moveRealPosition(-v);
        }else if (cursor.cursorY2>getHeight()/3){
            float v = cursor.cursorY2-getHeight()/3;
            getFormulScrollY().moveRealPosition(-v);
        }
    }

    @Override
    public synchronized void addCharacter(char ch){
        mathematicFormula.addOperation(""+ch);
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    public synchronized void addOperation(String operation){
        mathematicFormula.addOperation(operation);
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    /**
     * Cursor moves only scroll and redraw; they add no undo entry.
     */
    @Override
    public synchronized void left(){
        mathematicFormula.dragCursorLeft();
        cursorToVisibleArea();
        invalidateEditor();
    }

    @Override
    public synchronized void right() {
        mathematicFormula.dragCursorRight();
        cursorToVisibleArea();
        invalidateEditor();
    }

    @Override
    public synchronized void delete() {
        mathematicFormula.removePrev();
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    /**
     * Does nothing when there is no keyboard or it is disabled. The cursor is scrolled into view
     * after the keyboard appears.
     */
    public void showKeyboard() {
        if(virtualKeyboard==null)
            return;
        if(!virtualKeyboard.isEnabled())
            return;
        virtualKeyboard.showKeyboard();
        cursorToVisibleArea();
    }
    public void hideKeyboard() {
        if(virtualKeyboard==null)
            return;
        if(!virtualKeyboard.isEnabled())
            return;
        virtualKeyboard.hideKeyboard();
    }

    /**
     * postInvalidate can be called from any thread; requestLayout follows because an edit may
     * change the formula's size.
     */
    private void invalidateEditor(){
        postInvalidate();
        requestLayout();
    }

    /**
     * Children are drawn first, then the formula on top, offset 5 px from the scroll position. A
     * vertical line at x = 4 spans the formula's height, and the scroll indicators are drawn last.
     */
    @Override
    protected synchronized void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mathematicFormula.setCanvas(canvas);
        mathematicFormula.drawFormulaForRedactor(getFormulScrollX().getRealPosition()+5,
                getFormulScrollY().getRealPosition()+5+mathematicFormula.getHeightTop());
        float y = getFormulScrollY().getRealPosition();
        canvas.drawLine(4,y,
                4,y+mathematicFormula.getHeight(),
                paint);
        drawScroll(canvas);
    }

    public synchronized void selectArgument(){
        mathematicFormula.selectArgument();
        invalidateEditor();
    }


    @Override
    public synchronized float getSourceHeight() {
        return mathematicFormula.getHeight();
    }

    @Override
    public synchronized float getSourceWidth() {
        return mathematicFormula.getWidth();
    }

    /**
     * The keyboard reappears only when the tap hits a formula element. The view is redrawn in
     * either case.
     */
    @Override
    public synchronized void onFormulaUP(MotionEvent event) {
        if (mathematicFormula.onClickElement(event.getX(), event.getY())) {
            showKeyboard();
        }
        invalidateEditor();
    }

    /**
     * Each touch-down hides the keyboard; onFormulaUP shows it again if the tap lands on an
     * element.
     */
    @Override
    public void onFormulaDown(MotionEvent event) {
        hideKeyboard();

    }


    @Override
    public synchronized void onZoom(float f) {
        mathematicFormula.setZoomSize(f);
        invalidateEditor();
    }

    @Override
    public synchronized void onSelect(float x1, float y1, float x2, float y2) {
        mathematicFormula.selectRect(x1,y1,x2,y2);
        invalidateEditor();
    }

    /**
     * Replaces the content without scrolling to the cursor or adding an undo entry.
     */
    public synchronized void setSource(String s){
        mathematicFormula.initNew(s);
        invalidateEditor();
    }

    public synchronized void paste(String arg){
        mathematicFormula.paste(arg);
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    /**
     * Pastes at the position chosen by selectLast. Unlike paste(String), it adds no undo entry.
     */
    public synchronized void print(String arg) {
        mathematicFormula.selectLast();
        mathematicFormula.paste(arg);
        cursorToVisibleArea();
        invalidateEditor();
    }

    public synchronized String getASMCode() {
        return mathematicFormula.getASMCode();
    }

    public synchronized String getMathematicFormulaAsText(){
        return mathematicFormula.getMathematicFormulaAsText();
    }

    public synchronized void clear() {
        mathematicFormula.clear();
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    public synchronized void insertRow(int neutralPosition){
        mathematicFormula.insertRow(neutralPosition);
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }
    public synchronized void removeRow(){
        mathematicFormula.removeRow();
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }
    public synchronized void insertColumn(int neutralPosition){
        mathematicFormula.insertColumn(neutralPosition);
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }
    public synchronized void removeColumn(){
        mathematicFormula.removeColumn();
        cursorToVisibleArea();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    public synchronized void makeAllReadable() {
        mathematicFormula.makeAllReadable();
    }

    /**
     * Negative values are ignored; zero is passed through.
     */
    public synchronized void setZoomSize(float zoomSize) {
        if(zoomSize<0)
            return;
        mathematicFormula.setZoomSize(zoomSize);
        invalidateEditor();
    }

    public synchronized float getZoomSize() {
        return mathematicFormula.getZoomSize();
    }

    /**
     * The paints subclass draws the cursor at two thirds of its height, centred, while
     * cursorAnimate is true. For example, y1 = 10 and y2 = 40 give mid = 25 and pr = 10, so the
     * cursor spans 15 to 35. Alternating with the full height produces the blink.
     */
    public MathematicFormula getMathematicFormula() {
        if (mathematicFormula==null){
            mathFormulPaints = new MathFormulPaints(textViewForPaint.getPaint()){
                @Override
                public void drawCursor(float x, float y1, float y2, Element element, Canvas canvas) {
                    if(cursorAnimate){
                        float mid = (y1+y2)/2f;
                        float pr =(y2-y1)/3f;
                        super.drawCursor(x,mid-pr, mid+pr,element,canvas);
                    }else
                        super.drawCursor(x,y1,y2,element,canvas);

                }
            };
            mathematicFormula = new MathematicFormula(mathFormulPaints);

        }
        return mathematicFormula;
    }

    /**
     * Copies the formula through its text form. Text starting with "multiline" or "graphic" goes
     * to the String constructor; anything else is pasted into an empty formula. The copy shares
     * this view's paints object.
     */
    public MathematicFormula cloneMathematicFormula(){
        String s = getMathematicFormulaAsText();
        MathematicFormula mathFormul;
        if(s.startsWith("multiline") || s.startsWith("graphic")) {
            mathFormul = new MathematicFormula(s);
        } else {
            mathFormul = new MathematicFormula();
            mathFormul.paste(s);
        }
        mathFormul.setMathFormulPaints(mathFormulPaints);
        return mathFormul ;
    }
    /**
     * The new formula takes the view's paints and the hidden TextView's size, and is saved as an
     * undo snapshot.
     */
    public void setMathematicFormula(MathematicFormula mathematicFormula) {
        this.mathematicFormula = mathematicFormula ;
        mathematicFormula.setMathFormulPaints(mathFormulPaints);
        mathematicFormula.setTextSize(textViewForPaint.getTextSize());
        mathematicFormula.invalidate();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    public MathFormulPaints getMathFormulPaints() {
        return mathFormulPaints;
    }

    public void setMathFormulPaints(MathFormulPaints mathFormulPaints) {
        this.mathFormulPaints = mathFormulPaints;
        mathematicFormula.setMathFormulPaints(mathFormulPaints);
        invalidateEditor();
    }

    public VirtualKeyboard getVirtualKeyboard() {
        return virtualKeyboard;
    }

    /**
     * Any previous keyboard is removed. The new one is added as a child only while enabled, and is
     * always linked back to this view.
     */
    public void setVirtualKeyboard(VirtualKeyboard virtualKeyboard) {
        if(this.virtualKeyboard!=null)
            removeView(this.virtualKeyboard);
        this.virtualKeyboard = virtualKeyboard;
        if(virtualKeyboard.isEnabled())
            addView(virtualKeyboard);
        else
            removeView(virtualKeyboard);
        virtualKeyboard.setMathFormulEdit(this);
    }

    /**
     * Re-running setVirtualKeyboard with the same keyboard adds or removes it as a child to match
     * the new enabled flag.
     */
    public void setEnabledVirtualKeyboard(boolean enabled) {
        virtualKeyboard.setEnabled(enabled);
        setVirtualKeyboard(virtualKeyboard);
    }

    /**
     * Uses the same sizing rule as the button: with UNSPECIFIED, a formula height of 80 and
     * padding of 5 and 5 give 90. Results are never below 1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int layoutW, layoutH, desiredW, desiredH;
        layoutW = View.MeasureSpec.getMode(widthMeasureSpec);
        layoutH = View.MeasureSpec.getMode(heightMeasureSpec);
        desiredW = View.MeasureSpec.getSize(widthMeasureSpec);
        desiredH = View.MeasureSpec.getSize(heightMeasureSpec);
        int w = mathematicFormula!=null?(int)mathematicFormula.getWidth():1;
        int h = mathematicFormula!=null?(int)mathematicFormula.getHeight():1;
        switch (layoutW) {
            case View.MeasureSpec.EXACTLY:
                desiredW=desiredW;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredW=Math.min(w+getPaddingLeft()+getPaddingRight(),desiredW);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                desiredW=w+getPaddingLeft()+getPaddingRight();
                break;
            default:
                desiredW=w;
                break;
        }
        switch (layoutH) {
            case View.MeasureSpec.EXACTLY:
                desiredH=desiredH;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredH=Math.min(h+getPaddingTop()+getPaddingBottom(),desiredH);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                desiredH=h+getPaddingTop()+getPaddingBottom();
                break;
            default:
                desiredH=h;
                break;
        }
        desiredW=desiredW<1?1:desiredW;
        desiredH=desiredH<1?1:desiredH;
        super.setMeasuredDimension(desiredW,desiredH);
    }

    /**
     * The selection is cleared after copying.
     */
    public synchronized void copy(){
        mathematicFormula.copyToClipboard();
        mathematicFormula.unselect();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }
    public synchronized void cut(){
        mathematicFormula.copyToClipboard();
        mathematicFormula.removeSelect();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }
    /**
     * Unlike paste(String), this does not scroll the cursor into view.
     */
    public synchronized void paste(){
        mathematicFormula.paste();
        if(undoRedo!=null)
            undoRedo.add(mathematicFormula);
        invalidateEditor();
    }

    /**
     * A successful undo rebuilds the formula from the snapshot text. When undo() returns false,
     * nothing changes and no redraw is requested.
     */
    public synchronized void undo(){
        if(undoRedo==null)
            return;
        if(undoRedo.undo()){
            mathematicFormula.clear();
            mathematicFormula.initNew(undoRedo.getText());
            invalidateEditor();
        }
    }
    public synchronized void redo(){
        if(undoRedo==null)
            return;
        if(undoRedo.redo()){
            mathematicFormula.clear();
            mathematicFormula.initNew(undoRedo.getText());
            invalidateEditor();
        }
    }

    public synchronized void setUndoRedo(UndoRedo undoRedo) {
        this.undoRedo = undoRedo;
    }

    /**
     * Stops the blink thread: the loop ends after its current sleep, having posted at most one
     * more invalidate.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        isStartCursorAnimation = false;
    }
}
