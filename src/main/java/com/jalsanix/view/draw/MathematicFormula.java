/*
 * Keeps an editable math formula as a doubly linked list of Element nodes, in which each function
 * element is followed by its argument blocks bounded by ARG_BEGIN and ARG_END markers, and a
 * cursor element before which addElement links every insertion. Editing methods (typing, paste,
 * delete, selection, matrix and graph row or column changes) relink nodes and then call
 * createMeasures, which walks the list recursively to size each argument and function. Drawing
 * walks the same list through drawText and records every element's on-screen boxes; onClickElement
 * and selectRect hit-test those boxes, so they depend on a prior draw. The list also serialises to
 * underscore-separated text that stringToElements parses back, and compiles to assembly-like text
 * through getASMCode and an OperationSorter. A selection is the half-open range from selectBegin
 * up to but not including selectEnd, and a static clipboard string is shared by all instances.
 */
package com.jalsanix.view.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.RegEx;
import com.jalsanix.view.draw.check.AddingChecker;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.CreaterElement;
import com.jalsanix.view.draw.elements.Element;
import com.jalsanix.view.draw.elements.ElementArgument;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.view.draw.operations.AbstractOperation;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;
import com.jalsanix.vmachine.errors.OperationException;

/**
 * One instance owns one element list with its cursor, selection and drawing state; besides the
 * static clipboard, instances also share the static size set through Element.setSize before
 * measuring and drawing.
 */
public class MathematicFormula {

    /**
     * Element the cursor rests on; addElement links new elements directly before it, so typed
     * content appears to the left of the cursor element.
     */
    private Element cursor;
    /**
     * Begin selection element
     */
    private Element selectBegin;
    /**
     * End selection element
     */
    private Element selectEnd;
    /**
     * Last element of the list, whose next link is null; clear, selectAll and selectLast treat it
     * as the fixed closing element that content sits before.
     */
    private Element formulaEnd;
    /**
     * Head of the list; its first argument holds the formula's content, which isEmpty and clear
     * rely on.
     */
    private ElementFunction formulaBegin;
    private MathFormulPaints mathFormulPaints;
    /**
     * Target of every draw call; drawFormulaForRedactor does nothing while it is null, so
     * setCanvas must run before drawing.
     */
    private Canvas canvas;

    /**
     * True only while drawing through drawFormulaForRedactor; controls whether the cursor is
     * painted and whether an empty argument under the cursor skips its placeholder box.
     */
    private boolean editable;


    /**
     * Величина используемо для измерения пространства между элементамии
     */
    private String measureForEndOfArgument = "..";
    /**
     * используется для последнего выделения
     */
    private String lastSelection = null;

    /**
     * Scale passed to Element.setSize before drawing and before the size getters; createMeasures
     * itself always measures at size 1.
     */
    private float zoomSize = 0.5f;

    /**
     * Element that cannot be removed; code generation starts after it
     */
    private Element readLine = null;

    public MathematicFormula(MathFormulPaints mathFormulPaints,ActionMath formulatype) {
        this.mathFormulPaints = mathFormulPaints;
        formulaBegin = new ElementFunction(formulatype);
        cursor = CreaterElement.getElement("cursor");
        // Linking the head before the temporary cursor element runs the default branch of
        // addBefore, so the head's operation can add its arguments before the cursor and the list
        // is measured.
        addBefore(formulaBegin);
        dragCursorLeft();
        // The element reached by the left move becomes the end of the list; cutting its next link
        // drops the temporary cursor element that followed it.
        formulaEnd = cursor;
        formulaEnd.next = null;
    }


    /**
     * Builds the list from the stored text format read by stringToElements, the same format
     * getMathematicFormulaAsText writes.
     */
    public MathematicFormula(MathFormulPaints mathFormulPaints,String formul) {
        this.mathFormulPaints = mathFormulPaints;
        initNew(formul);
    }


    public MathematicFormula(MathFormulPaints mathFormulPaints) {
       this(mathFormulPaints,ActionMath.MULTILINE);
    }


    public MathematicFormula(Paint textPaint) {
        this(new MathFormulPaints(textPaint));
    }

    public MathematicFormula(Paint textPaint,ActionMath formulatype) {
            this(new MathFormulPaints(textPaint),formulatype);
    }

    public MathematicFormula() {
        this(new Paint());;
    }

    public MathematicFormula(String formul) {
        this(new MathFormulPaints(new Paint()),formul);
    }

    /**
     * Replaces the whole list with one parsed from text; the first parsed element must be an
     * ElementFunction for the cast, and the cursor starts on the last element, which also becomes
     * formulaEnd.
     */
    public void initNew(String formul) {
        formulaBegin=(ElementFunction) stringToElements(formul);
        formulaEnd=formulaBegin;
        while (formulaEnd.next!=null)
            formulaEnd=formulaEnd.next;
        cursor=formulaEnd;
        createMeasures();
    }



    public boolean isEmpty() {
        // Looks only at the head function's first argument.
        return formulaBegin.getArgs().getArg(0).isEmpty();
    }


    /**
     * Locks everything typed so far: the cursor moves to formulaEnd and the element before it
     * becomes readLine, which remove refuses to delete and after which getASMCode starts
     * compiling.
     */
    public void makeAllReadable() {
        selectLast();
        readLine=cursor.prev;
    }


    public void setZoomSize(float size) {
        this.zoomSize = size;
    }

    public float getZoomSize() {
        return zoomSize;
    }

    /**
     * добавить операцию в указаную позицыю
     * функция по имени вметсто действия
     *
     * @param operation short name or text of the operation
     */
    public void addOperation(String operation) {
        // Null or empty input is ignored.
        if (operation == null || operation.equals(""))
            return;
        // Short names are resolved to full operation text first; a resolved END_LINE becomes a
        // line break, and other resolved names are inserted without the character check below.
        String opn = ActionMath.getFuncByShortName(operation);
        if (opn != null) {

            if (opn.equalsIgnoreCase(ActionMath.END_LINE.getText())) {
                insertNewLine();
                return;
            }
            addBefore(opn);
            return;
        }

        // Unresolved text is inserted as its own element name.
        addBefore(operation);

        // Runs after insertion so the checker sees the new element, which now sits directly before
        // the cursor.
        characterCheck();
    }

    public MathFormulPaints getMathFormulPaints() {
        return mathFormulPaints;
    }


    public void setMathFormulPaints(MathFormulPaints mFormulPaints) {
        this.mathFormulPaints = mFormulPaints;
    }

    /**
     * Looks up a checker by the text of the element just inserted before the cursor; texts with no
     * checker are left alone.
     */
    private void characterCheck() {
        AddingChecker.Checker checker= AddingChecker.get(cursor.prev.getText());
        if(checker!=null) {
            checker.check(this, cursor.prev);
        }
    }

    private void addBefore(String actName) {
        this.addBefore(CreaterElement.getElement(actName));
    }


    private void addBefore(ActionMath act) {
        addBefore(CreaterElement.getElement(act));
    }

    private void addElement(ActionMath act) {
        addElement(CreaterElement.getElement(act));
    }

    //links the element in before the cursor
    private void addElement(Element toAdd) {
        // The new element inherits its scale from the element before it, copying that element's
        // realSizeForNextElement into both of its own size fields, so content typed inside a
        // scaled argument keeps the same scale.
        toAdd.prev = cursor.prev;
        toAdd.next = cursor;
        // With no previous element the new element becomes the list head and nothing before it is
        // relinked.
        if (cursor.prev != null) {
            toAdd.realSize = cursor.prev.realSizeForNextElement;
            toAdd.realSizeForNextElement = cursor.prev.realSizeForNextElement;
            cursor.prev.next = toAdd;
        }
        cursor.prev = toAdd;
    }

    /**
     * добавить действие операцыю в указаную позицыю
     */
    public void addBefore(Element toAdd) {
        // Argument markers are only linked, without dropping the selection or measuring; they are
        // added in pairs by methods such as addArgument whose callers measure once afterwards.
        switch (toAdd.action) {
            case ARG_BEGIN:
            case ARG_END:
                addElement(toAdd);
                return;
            case DEFAULT: {
                // Typed text replaces any selection, which removeSelect keeps in lastSelection.
                if (isSelected())
                    removeSelect();
                addElement(toAdd);
                createMeasures();
                return;
            }
            default: {
                removeSelect();
                // Elements without an operation are plain symbols; a function element is linked
                // first so that anything its operation's addArgument inserts before the cursor
                // lands after the function element.
                if (toAdd.action.operation == null) {
                    addElement(toAdd);
                    createMeasures();
                    return;
                }
                addElement(toAdd);
                toAdd.action.operation.addArgument((ElementFunction) toAdd, this);
                createMeasures();
            }
        }
    }





    /**
     * добавить функцию  в аргумент.
     *
     * @param toAdd ElementFunction
     */
    public void addFunctionToBrackets(ElementFunction toAdd) {
        // Selects from the function element through its last argument end, so inserting brackets
        // next removes the whole function and removeSelect keeps its text in lastSelection, where
        // addArgument(true) can re-insert it.
        selectInterval(toAdd, toAdd.getEnd());
        addBefore(CreaterElement.getElement(ActionMath.BRACKETS));
    }

    /**
     * добавить пустой аргумент перед курсором.
     */
    public void addArgument() {

        // Links an empty ARG_BEGIN and ARG_END pair before the cursor without measuring; the
        // cursor is not moved, so it stays after the new pair.
        addElement(ActionMath.ARG_BEGIN);
        addElement(ActionMath.ARG_END);
    }

    /**
     * добавить аргумент и добавить последний выбор в новый аргумент.
     *
     * @param inputSelected если да, тогда в новый аргумнет добавить последний выбор
     */
    public void addArgument(boolean inputSelected) {
        addArgument();
        if (!inputSelected)
            return;
        if (lastSelection == null)
            return;
        // After addArgument the new ARG_END is directly before the cursor; moving the cursor onto
        // it makes the pasted elements land between the two markers, and the next step returns the
        // cursor to where it was. Nothing is measured here.
        cursor = cursor.prev;
        privatePaste(lastSelection);
        cursor = cursor.next;
    }



    /**
     * Moves left one element, or collapses a selection to its first element instead of moving.
     */
    public void dragCursorLeft() {
        try {
            if (isSelected()) {
                cursor = selectBegin;
                unselect();
                return;
            }
            // Stops when the cursor is the third element of the list, so it never moves onto the
            // head or the element after it; nearer the head a null link throws, which is swallowed
            // and leaves the cursor unchanged.
            if (cursor.prev.prev.prev == null)
                return;
            cursor = cursor.prev;
            // The cursor never rests on an opening marker: landing on one steps once more to the
            // element before it, which is the owning function or the previous argument's end.
            switch (cursor.action) {
                case ARG_BEGIN: {
                    cursor = cursor.prev;
                    return;
                }
            }
        } catch (Throwable ignore) {

        }

    }


    /**
     * Collapses a selection to selectEnd, the element after the last selected one; otherwise moves
     * right, skipping past an opening marker the same way, and stays put on the last element.
     */
    public void dragCursorRight() {
        try {
            if (isSelected()) {
                cursor = selectEnd;
                unselect();
                return;
            }
            if (cursor.next == null)
                return;
            cursor = cursor.next;
            switch (cursor.action) {
                case ARG_BEGIN: {
                    cursor = cursor.next;
                    return;
                }
            }
        } catch (Throwable ignore) {

        }

    }




    /**
     * Deletes the element before the cursor, or the selection if there is one, then re-measures.
     */
    public void removePrev() {
        remove(cursor.prev);
        createMeasures();
    }


    /**
     * lastSelection is reset on every call, so afterwards it holds only the text of the selection
     * removed by this call, or null.
     */
    public void removeSelect() {
        lastSelection = null;
        if (!isSelected())
            return;
        lastSelection = getSelected();
        // Cuts the half-open range out by linking the element before selectBegin to selectEnd; the
        // cut elements keep their own links but are no longer reachable from the list.
        selectBegin.prev.next = selectEnd;
        selectEnd.prev = selectBegin.prev;
        cursor = selectEnd;
        disableSelect();
        createMeasures();
    }


    /**
     * Clears the selection and places the cursor on its first element.
     */
    public void unselect() {
        if (!isSelected())
            return;
        cursor = selectBegin;
        disableSelect();
        createMeasures();
    }

    private void disableSelect() {
        selectBegin = null;
        selectEnd = null;
    }

    /**
     * An active selection is deleted instead of toRemove, and readLine is never deleted.
     */
    private void remove(Element toRemove) {
        try {
            if (isSelected()) {
                removeSelect();
                return;
            }
            if (toRemove == readLine)
                return;
            switch (toRemove.action) {
                // Deleting at an argument marker never unlinks the marker alone: it selects the
                // owning function from its element through its last argument end, so a second
                // delete removes the whole function; for a function with no previous element, such
                // as the head, it selects only the argument's contents when there are any.
                case ARG_BEGIN:
                case ARG_END: {
                    ElementArgument argument = (ElementArgument) toRemove;
                    if (argument.func.prev != null) {
                        selectInterval(argument.func, argument.func.getEnd());
                        break;
                    }
                    if (!argument.isEmpty())
                        selectInterval(argument.getArgBegin().next, argument.getArgEnd().prev);
                    break;
                }
                default: {

                    // Any other element is unlinked on its own; it needs neighbours on both sides,
                    // and an exception from a missing one is swallowed by the catch below.
                    toRemove.prev.next = toRemove.next;
                    toRemove.next.prev = toRemove.prev;
                }
            }
        } catch (Throwable ignore) {

        }

    }


    /**
     * выбрагть между start и end
     *
     * @param start first selected element
     * @param end   last selected element
     */
    private void selectInterval(Element start, Element end) {
        // Stores the range half-open, with selectEnd the element after end, so getIntervalAsText
        // and drawText stop before it; a null bound leaves the old selection in place.
        if (start != null && end != null) {
            selectBegin = start;
            selectEnd = end.next;
        }
    }

    /**
     * выбрагть весь математическая формула
     */
    public void selectAll() {

        // The selection runs from the element two after the head up to formulaEnd, which becomes
        // selectEnd and so stays unselected; unselect first moves the cursor to any old
        // selection's start.
        unselect();
        selectInterval(formulaBegin.next.next, formulaEnd.prev);
        createMeasures();
    }

    /**
     * Draws from formula up to its matching ARG_END, or to the list end for the head, with
     * completeX as the pen's x position; each element's geometry is recorded through drawText.
     * measure is the element whose top and bottom give the current line's height: formula itself
     * at first, then the current line's closing element in a multiline argument.
     */
    private Element drawFormula(Element formula, float baseX, float baseY) {
        Element e = formula;
        ElementArgument args = null;

        if (formula instanceof ElementArgument) {
            args = (ElementArgument) formula;
            // For a multiline argument baseY is moved up by the argument's top here and down by
            // the first line's top when its ARG_BEGIN is reached, so each line is placed from its
            // own heights.
            if (args.isMultiLine())
                baseY -= args.getTop();
        }
        float completeX = baseX;
        Element measure=e;
        int lineIndex = 0;
        while (e != null) {
            // Text size is set per element because elements in scaled arguments differ in size;
            // measureText below depends on it.
            mathFormulPaints.getTextPaint().setTextSize(e.getTextSize());
            switch (e.action) {
                // Falls through to DEFAULT so the opening marker is drawn and advances x like
                // ordinary text; lineIndex restarts for this argument.
                case ARG_BEGIN: {
                    ElementArgument a = (ElementArgument) e;
                    if (a.isMultiLine()) {
                        measure = a.getLines().get(0);
                        baseY += measure.getTop();
                    }
                    lineIndex = 0;
                }
                case DEFAULT: {
                    drawText(e, completeX, baseY, measure);
                    completeX = e.charX2;
                    break;
                }
                case ARG_END:
                    // An empty argument is widened by the width of measureForEndOfArgument,
                    // matching createMeasures, and drawText fills that gap with a placeholder box;
                    // returning here ends this argument's recursion.
                    if (e.prev.action == ActionMath.ARG_BEGIN)
                        completeX += mathFormulPaints.getTextPaint().measureText(measureForEndOfArgument);
                    drawText(e, completeX, baseY, measure);
                    return e;

                // A line break returns x to the argument's left edge plus the width of its opening
                // marker text, then moves baseY down by this line's bottom and the next line's
                // top; args must be a multiline argument with an entry in its lines for each line.
                case END_LINE: {
                    drawText(e, completeX, baseY, measure);
                    completeX = baseX + mathFormulPaints.getTextPaint().measureText(formula.getText());
                    baseY += measure.getBottom();
                    baseY += args.getLines().get(++lineIndex).getTop();
                    measure = args.getLines().get(lineIndex);
                    break;
                }
                default: {
                    if (e.action.operation == null) {
                        drawText(e, completeX, baseY, measure);
                        completeX = e.charX2;
                        break;
                    }
                    // A function element is drawn at its own offset after the operation's left
                    // padding, each argument recursively at its stored offset, then the operation
                    // draws its symbols; x advances by the function's width plus both paddings and
                    // the walk resumes after its last argument end.
                    ElementFunction efunc = (ElementFunction) e;
                    AbstractOperation func = efunc.action.operation;
                    Arguments tmpArgument = efunc.getArgs();

                    drawText(efunc, completeX + efunc.getX() + efunc.getMeasure(func.getPaddingLeft()), baseY + efunc.getY(), measure);

                    for (int j = 0; j < tmpArgument.size(); j++) {
                        drawFormula(tmpArgument.getArg(j), completeX + tmpArgument.getArg(j).getX() + efunc.getMeasure(func.getPaddingLeft()), baseY + tmpArgument.getArg(j).getY());
                    }
                    // Recursive argument drawing changed the shared paint, so stroke width and
                    // text size are restored for the operation's own drawing.
                    mathFormulPaints.getTextPaint().setStrokeWidth(efunc.getLineWidth());
                    mathFormulPaints.getTextPaint().setTextSize(efunc.getTextSize());

                    func.drawOperation(completeX + efunc.getMeasure(func.getPaddingLeft()), baseY, canvas, efunc, mathFormulPaints.getTextPaint());
                    completeX += efunc.getWidth() + efunc.getMeasure(func.getPaddingLeft()) + efunc.getMeasure(func.getPaddingRight());
                    e = efunc.getEnd();
                }
            }
            e = e.next;
        }
        return null;
    }

    /**
     * Если кто-то нажал на элемент проверьте является ли он элементом
     * Если будет выбран элемент, то выбор буду очистить
     *
     * @return true if clicked in element and invalidate or else false
     */
    public boolean onClickElement(float x, float y) {
        //find element
        Element tmp = formulaEnd;
        // Scans backwards from the end, so an element inside an argument is tested before the
        // function element that precedes it in the list; opening markers and MULTILINE elements
        // are never picked.
        while (tmp != null) {
            switch (tmp.action) {
                case ARG_BEGIN:
                case MULTILINE:
                    break;
                default: {
                    // Uses the boxes recorded by the last draw with strict bounds: the text's
                    // horizontal extent and the full line height from cursorY1 to cursorY2.
                    if ((tmp.cursorY1 < y && y < tmp.cursorY2) && (tmp.charX1 < x && x < tmp.charX2)) {
                        // unselect runs before the cursor is set, since it moves the cursor to the
                        // selection's start.
                        unselect();
                        cursor = tmp;
                        return true;
                    }
                }
            }
            tmp = tmp.prev;
        }
        return false;
    }


    /**
     * Replaces any selection with the elements whose recorded text boxes lie fully inside the
     * rectangle, widened so that whole functions are taken, then re-measures.
     */
    public void selectRect(float x, float y, float x2, float y2) {
        disableSelect();
        selectRectPrivate(x, y, x2, y2);
        createMeasures();
    }

    private void selectRectPrivate(float x, float y, float x2, float y2) {

        // Corners may come in any order; they are swapped so that x is below x2 and y below y2.
        if (x > x2) {
            float tmp = x2;
            x2 = x;
            x = tmp;
        }
        if (y > y2) {
            float tmp = y2;
            y2 = y;
            y = tmp;
        }

        //last element inside the rectangle
        Element last = formulaEnd;
        // Scanning from the end finds the last fully enclosed element; argument markers and
        // MULTILINE elements are skipped.
        findLast:
        while (last != null) {
            switch (last.action) {
                case ARG_BEGIN:
                case ARG_END:
                case MULTILINE:
                    break;
                default: {
                    if ((y < last.charY1 && last.charY2 < y2) && (x < last.charX1 && last.charX2 < x2))
                        break findLast;
                }
            }
            last = last.prev;
        }
        //first element inside the rectangle
        Element first = null;
        // The forward scan stops at last, so first is found only before it; with a single enclosed
        // element, last holds it and first stays null.
        findFirst:
        for (Element tmp = formulaBegin; tmp != null && tmp != last; tmp = tmp.next) {
            switch (tmp.action) {
                case ARG_BEGIN:
                case ARG_END:
                case MULTILINE:
                    break;
                default: {
                    if ((y < tmp.charY1 && tmp.charY2 < y2) && (x < tmp.charX1 && tmp.charX2 < x2)) {
                        first = tmp;
                        break findFirst;
                    }
                }
            }
        }

        if (first == null && last == null)
            return;

        // A single enclosed element serves as both ends; nothing enclosed leaves the selection
        // empty.
        if (first == null)
            first = last;
        else if (last == null)
            last = first;

        // When the last enclosed element is a function, last moves to the element after it,
        // normally its first opening marker, so the backward pass below widens the end to the
        // function's last argument end.
        if (first.action == ActionMath.ARG_BEGIN)
            first = first.prev;
        else if (last instanceof ElementFunction)
            last = last.next;
        //widen the start to the function whose argument is left
        Element srcbegin = first;
        // Depth counts markers from first to last: an ARG_END that drives it below zero closes an
        // argument opened before first, so the start widens to that argument's function. For x,
        // POWER, ARG_BEGIN, a, +, b, ARG_END, c with b and c enclosed, the ARG_END gives -1 and
        // srcbegin becomes the POWER element.
        int argumentDepth = 0;
        while (true) {
            switch (first.action) {
                case ARG_BEGIN: {
                    ++argumentDepth;
                    break;
                }
                case ARG_END: {
                    if (--argumentDepth < 0) {
                        srcbegin = ((ElementArgument) first).func;
                        argumentDepth = 0;
                    }
                    break;
                }
            }
            if (first == last)
                break;
            first = first.next;
        }
        //widen the end to the end of the function whose argument is entered
        Element srcend = last;
        // Walking back from last to srcbegin, an ARG_BEGIN that lifts depth above zero opens an
        // argument whose end lies after last, so srcend widens to that function's end. In the
        // example the ARG_BEGIN only brings depth from -1 to 0, so srcend stays c and POWER
        // through c is selected.
        argumentDepth = 0;
        while (true) {
            switch (last.action) {
                case ARG_BEGIN: {
                    if (++argumentDepth > 0) {
                        srcend = ((ElementArgument) last).func.getEnd();
                        argumentDepth = 0;
                    }
                    break;
                }
                case ARG_END: {
                    --argumentDepth;
                    break;
                }
            }
            if (last == srcbegin) {
                selectInterval(srcbegin, srcend);
                return;
            }
            last = last.prev;
        }
    }

    /**
     * Drawing state toggled by drawText as the walk meets selectBegin and selectEnd; elements
     * drawn while it is true get a highlight. It lives in the instance, so it carries over between
     * draw calls.
     */
    private boolean select = false;

    /**
     * Records e's geometry at pen position x and baseline y, then paints highlight, cursor,
     * empty-argument box and finally text, so text lies on top.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void drawText(Element e, float x, float y, Element measure) {
        if (e == selectBegin) {
            select = true;
        } else if (e == selectEnd) {
            select = false;
        }
        // charX1 to charX2 is the text width; cursorY1 to cursorY2 spans the whole line from
        // measure's top to its bottom, used for the cursor and hit tests; charY1 to charY2 is the
        // glyph box, and charY2 is the text baseline used below.
        e.charX1 = x;
        e.cursorY1 = y - measure.getTop();
        e.charX2 = x + mathFormulPaints.getTextPaint().measureText(e.getText());
        e.cursorY2 = y + measure.getBottom();
        e.charY2 = y + e.getTextBottomSize()- mathFormulPaints.getTextPaint().descent();
        e.charY1 = (e.charY2 - mathFormulPaints.getTextPaint().getTextSize()+ mathFormulPaints.getTextPaint().descent());

        if (select) {
            switch (e.action) {
                case ARG_BEGIN:
                case ARG_END: {
                    break;
                }
                default: {
                    // A function's highlight uses its full measured width plus 10 rather than its
                    // own text width, so its arguments are covered too.
                    if (e instanceof ElementFunction)
                        canvas.drawRect(e.charX1, e.cursorY1, e.charX1 + e.getWidth() + 10, e.cursorY2, mathFormulPaints.getSelectionPaint());
                    else
                       canvas.drawRect(e.charX1, e.cursorY1, e.charX2, e.cursorY2,mathFormulPaints.getSelectionPaint());
                }
            }
        }

       // The cursor is drawn only in editable mode and when nothing is selected.
       if (!isSelected() && editable && cursor == e) {
            mathFormulPaints.getSelectionPaint().setStrokeWidth(e.getLineWidth());
            mathFormulPaints.drawCursor(e.charX1, e.cursorY1, e.cursorY2,
                    e,canvas);
       }
        switch (e.action) {
            case ARG_END:
                switch (e.prev.action) {
                    case ARG_BEGIN: {
                        // An empty argument gets a placeholder box from the opening marker's right
                        // edge to this marker, except under the editing cursor; charX1 then moves
                        // back so a click anywhere on the box hits this end marker.
                        if (((cursor != e || isSelected()) || !editable)) {
                            mathFormulPaints.getEmptyArgPaint().setStrokeWidth(e.getLineWidth());
                            canvas.drawRect(e.prev.charX2, y - e.getTextTopSize(), e.charX1,
                                    y + e.getTextBottomSize(), mathFormulPaints.getEmptyArgPaint());
                            e.charX1 = e.prev.charX2;
                        }
                    }
                }
        }

        // Invisible elements keep their geometry for the cursor and clicks but draw no text;
        // END_LINE never draws text.
        if (!e.isVisible())
            return;

        switch (e.action){
            case END_LINE:{
                break;
            }
            default:    e.drawText(canvas, x, e.charY2,mathFormulPaints);
        }


    }

    /**
     * Draw current
     *
     * @param x       float
     * @param y       float
     */
    public void drawFormulaForRedactor(float x, float y) {
        // Editable mode shows the cursor; without a canvas nothing is drawn.
        if (canvas == null)
            return;
        // Sets the static element size to the zoom before drawing, since createMeasures leaves it
        // at 1.
        Element.setSize(zoomSize);
        editable = true;
        drawFormula(formulaBegin, x, y);
    }

    /**
     * Draws read-only at the current zoom; any selection is cleared first, which also moves the
     * cursor to its start, and unlike the editor variant there is no canvas check.
     */
    public void drawFormula(float x, float y) {
        editable = false;
        unselect();
        Element.setSize(zoomSize);
        drawFormula(formulaBegin, x, y);
    }

    /**
     * Initialize all arguments which was not initialized
     *
     * @param start function whose arguments follow it
     */
    private void initArguments(ElementFunction start) {
        // Registers the run of opening markers directly after start as its arguments: each
        // argument is measured to find its end, the begin and end markers are paired with each
        // other and with start, and the last end found becomes start's end. Arguments must follow
        // one another with nothing between them.
        Element tmp = start;
        Arguments args = start.getArgs();

        while (tmp.next != null && tmp.next.action == ActionMath.ARG_BEGIN) {
            ElementArgument arg1 = (ElementArgument) tmp.next;
            tmp = createMeasures(tmp.next);

            ElementArgument arg2 = (ElementArgument) tmp;

            arg1.func = start;
            arg2.func = start;

            arg2.arg = arg1;
            arg1.arg = arg2;
            args.add(arg1);

        }
        start.setEnd((ElementArgument) tmp);

    }

    /**
     * Measures the whole list at element size 1, starting from the head; structural edits call
     * this afterwards.
     */
    private void createMeasures() {
        Element.setSize(1f);
        createMeasures(formulaBegin);
    }

    /**
     * Measures from start to the ARG_END that closes it, or to the list end, summing widths and
     * keeping the largest top and bottom heights, and returns the element it stopped on. Nested
     * functions are measured recursively and skipped whole, so only this level's markers end the
     * walk. Results are stored on start divided by start.realSize, so a top of 20 with realSize
     * 0.5 stores 40.
     */
    private Element createMeasures(Element start) {
        ElementArgument argument = null;
        if (start instanceof ElementArgument) {
            argument = (ElementArgument) start;
        }
        float heightTop = 0, heightBottom = 0, width = 0;
        float linesHeight = 0, linesWidth = 0;
        Element tmp = start;
        for (; tmp != null; tmp = tmp.next) {
            mathFormulPaints.getTextPaint().setTextSize(tmp.getTextSize());
            float textWidth;
            switch (tmp.action) {
                // Nested opening markers are skipped together with their function, so an ARG_BEGIN
                // reached here is normally start itself and argument is set; a multiline argument
                // rebuilds its line list on each pass, then the marker is measured like text.
                case ARG_BEGIN:
                    if (argument.isMultiLine())
                        argument.getLines().clear();
                case DEFAULT:
                    heightTop = getMaximum(heightTop, tmp.getTextTopSize());
                    heightBottom = getMaximum(heightBottom, tmp.getTextBottomSize());
                    textWidth = mathFormulPaints.getTextPaint().measureText(tmp.getText());
                    break;
                case ARG_END:
                    // As in drawing, an empty argument counts the width of
                    // measureForEndOfArgument.
                    if (tmp.prev.action == ActionMath.ARG_BEGIN)
                        width += mathFormulPaints.getTextPaint().measureText(measureForEndOfArgument);
                    width += mathFormulPaints.getTextPaint().measureText(tmp.getText());
                    if (!argument.isMultiLine()) {
                        start.heightTop = heightTop / start.realSize;
                        start.heightBottom = heightBottom / start.realSize;
                        start.setWidth(width);
                        return tmp;
                    }
                    //a multiline argument closes its last line as END_LINE does
                case END_LINE: {
                    // Each line's closing element stores that line's width and heights with 8
                    // units of padding above and below; width becomes the widest line so far, and
                    // the heights restart from this element's own text size for the next line.
                    float lineWidth = width + mathFormulPaints.getTextPaint().measureText(tmp.getText());
                    tmp.heightTop = heightTop / tmp.realSize;
                    tmp.heightBottom = heightBottom / tmp.realSize;
                    tmp.setPaddingTop(8f);
                    tmp.setPaddingBottom(8f);
                    linesHeight += tmp.getHeight();
                    tmp.setWidth(lineWidth);
                    width = Math.max(linesWidth, lineWidth);
                    heightTop = tmp.getTextTopSize();
                    heightBottom = tmp.getTextBottomSize();
                    if (argument != null && argument.isMultiLine())
                        argument.getLines().add(tmp);
                    // At the closing marker the argument is centred on its lines: two lines of
                    // heights 30 and 50 give linesHeight 80, so top and bottom are 40 each.
                    if (tmp.action == ActionMath.ARG_END) {
                        heightTop = linesHeight / 2;
                        heightBottom = heightTop;
                        start.heightTop = heightTop / start.realSize;
                        start.heightBottom = heightBottom / start.realSize;
                        start.setWidth(width);
                        return tmp;
                    }
                    // continue skips adding textWidth, since this element's width is already in
                    // the line width.
                    linesWidth = width;
                    width = 0;
                    continue;
                }
                default: {
                    if (tmp.action.operation == null) {
                        heightTop = getMaximum(heightTop, tmp.getTextTopSize());
                        heightBottom = getMaximum(heightBottom, tmp.getTextBottomSize());
                        textWidth = mathFormulPaints.getTextPaint().measureText(tmp.getText());
                        break;
                    }
                    ElementFunction func = (ElementFunction) tmp;
                    final AbstractOperation operation = func.action.operation;
                    Arguments args = func.getArgs();
                    // A function met with no arguments registered is set up from the markers that
                    // follow it; its operation is initialised only once, until initialized(false)
                    // resets it as clear and the matrix and graph edits do.
                    if (func.getArgs().size() < 1) {
                        initArguments(func);
                    }
                    if (!func.isInitialized()) {
                        operation.initialize(func);
                        func.initialized();
                    }
                    // Arguments are measured first because the operation positions them and sizes
                    // the function from their sizes; the shared paint size is then restored to the
                    // function's.
                    for (int i = 0; i < args.size(); i++) {
                        createMeasures(args.getArg(i));
                    }

                    mathFormulPaints.getTextPaint().setTextSize(func.getTextSize());

                    operation.initArgumentsPosition(func, mathFormulPaints.getTextPaint());
                    operation.createMeasures(func);

                    width += func.getWidth() + operation.getPaddingLeft() + operation.getPaddingRight();

                    // The function's height plus the operation's vertical padding competes with
                    // the line's other heights, and the walk resumes after its last argument end.
                    heightTop = getMaximum(heightTop, func.getTop() + operation.getPaddingTop());
                    heightBottom = getMaximum(heightBottom, func.getBottom() + operation.getPaddingBottom());
                    tmp = func.getEnd();
                    continue;
                }
            }
            width += textWidth;
        }
        start.heightTop = heightTop / start.realSize;
        start.heightBottom = heightBottom / start.realSize;
        start.setWidth(width);
        return tmp;
    }

    /**
     * Relinks the element right after the head directly to formulaEnd, dropping all content, and
     * puts the cursor on formulaEnd.
     */
    public void clear() {
        unselect();
        formulaBegin.next.next = formulaEnd;
        formulaEnd.prev = formulaBegin.next;
        cursor = formulaEnd;
        // The head's argument list is released and its operation marked uninitialised, so the
        // following createMeasures can set them up again from the remaining markers.
        formulaBegin.getArgs().free();
        formulaBegin.initialized(false);
        createMeasures();
    }

    /**
     * Walks forward past opening markers and plain elements and returns the first element of any
     * other kind; the input must reach such an element before the list ends.
     */
    private Element hasIntegerArgument(Element e) {
        do {
            switch (e.action) {
                case ARG_BEGIN:
                case DEFAULT:
                    e = e.next;
                    continue;
                default:
                    return e;
            }
        } while (true);
    }

    /**
     * Compiles everything after readLine, or the whole list from the head when readLine is unset,
     * wrapped as a main procedure that returns at its end.
     */
    public String getASMCode() {
        AbstractOperation.initVars();
        if (readLine == null)
            return ":PROC main\n" + getASMCode(formulaBegin) + "\n:RETURN\n"+":PROCEND";
        return ":PROC main\n" + getASMCode(readLine.next) + "\n:RETURN\n"+":PROCEND";
    }

    /**
     * Compiles from begin to its matching ARG_END, or the list end, into text. Plain elements
     * gather in code until a separator, operator or function ends the token; finished tokens go to
     * the sorter as values or operations, and the sorter's combined text is returned. Nested
     * arguments are compiled by recursive calls that stop at their own end marker.
     */
    private String getASMCode(Element begin) {
        ElementArgument arg = null;
        if (begin instanceof ElementArgument) {
            arg = (ElementArgument) begin;
        }

        String code = "";
        String asmCodeForPower = null;
        // Holds the result of the last evaluated operation; it is passed into the next operation
        // and also appended to code.
        Object strBothArgs = null;
        // A scratch function with one argument, reused to pass a function name and its compiled
        // argument to single-argument operations.
        OperationSorter sorter = new OperationSorter();
        ElementFunction power = new ElementFunction("");
        power.getArgs().add(new ElementArgument(""));
        while (begin != null) {
            switch (begin.action) {
                case ARG_BEGIN: {
                    break;
                }
                // Reaching the argument's end flushes the pending token and returns, which is how
                // a recursive call stops.
                case ARG_END: {
                    sorter.addValue(code);
                    return asmCodeSumm("", sorter.getValueAndClear());
                }
                // A comment is skipped to its end and then falls through to flush the pending
                // token like a separator.
                case COMMENT:
                    begin = ((ElementFunction)begin).getEnd();
                case END_LINE:
                case SPACE: {
                    if (code.equals(""))
                        break;
                    // A pending operator key goes in as an operation and anything else as a value;
                    // a comma or semicolon separator also tells the sorter to start a new item.
                    if (Operations.getOperationByKey(code) == null)
                        sorter.addValue(code);
                    else
                        sorter.addOperation(code);
                    String text = begin.getText().trim();
                    if (text.equals(",") || text.equals(";"))
                        sorter.makeSpace();

                    code = "";
                    break;
                }
                case OPERATION: {
                    // Inside a logic argument "=" is a comparison and is passed on as "==".
                    if (arg != null && arg.isLogic() &&
                            begin.getText().equals("=")) {
                        sorter.addValue(code);
                        sorter.addOperation("==");
                        code = "";
                    } else {
                        sorter.addValue(code);
                        sorter.addOperation(begin.getText());
                        code = "";
                    }
                    break;
                }
                case POWER: {
                    // The exponent is compiled first while code holds the base. When getMathAction
                    // maps the base to SINGLE_ARG_FUNS, brackets must follow or OperationException
                    // is thrown, and the function is applied to the bracket contents before
                    // raising; a plain name followed by brackets becomes a call with the bracket
                    // contents as its value.
                    final ActionMath action = ActionMath.getMathAction(code);
                    ElementFunction func = (ElementFunction) begin;
                    Arguments args;
                    func.getArgs().getArg(0).asmCodeForEval = getASMCode(func.getArgs().getArg(0));
                    asmCodeForPower = func.getArgs().getArg(0).asmCodeForEval;
                    begin = func.getEnd();
                    if (action == ActionMath.SINGLE_ARG_FUNS) {
                        if (begin.next.action != ActionMath.BRACKETS)
                            throw new OperationException(code, R.string.UNDEFINED);
                        func = (ElementFunction) begin.next;
                        args = func.getArgs();
                        power.setText(code);
                        power.getArgs().getArg(0).asmCodeForEval = getASMCode(args.getArg(0));
                        code = ActionMath.SINGLE_ARG_FUNS.operation.getASMCode(power, null).toString();
                        begin = func.getEnd();
                    } else if (action == ActionMath.DEFAULT) {
                        if (begin.next.action == ActionMath.BRACKETS) {
                            func = (ElementFunction) begin.next;
                            args = func.getArgs();
                            code = new ASMStringBuilder().
                                    VAL(getASMCode(args.getArg(0))).CALL(code).toString();
                            begin = func.getEnd();
                        }
                    }
                    // The base goes to the sorter followed by a "^" operation and the compiled
                    // exponent.
                    sorter.addValue(code);
                    sorter.addOperation("^");
                    sorter.addValue(asmCodeForPower);
                    code = "";
                    break;
                }
                case PERCENT: {
                    // A percent divides the pending token by 100, so 5% becomes VAL 5, VAL 100,
                    // DIV.
                    sorter.addValue(new ASMStringBuilder().VAL(code).VAL("100").DIV().toString());
                    code = "";
                    break;
                }
                case FACTORIAL: {
                    String operation = "!";
                    // Two adjacent factorial elements form one "!!" operation and both are
                    // consumed.
                    if (begin.next.action == ActionMath.FACTORIAL) {
                        operation = "!!";
                        begin = begin.next;
                    }
                    sorter.addValue(code);
                    sorter.addOperation(operation);
                    code = "";
                    break;
                }
                case BRACKETS: {
                    final ActionMath action = ActionMath.getMathAction(code);
                    final ElementFunction func = (ElementFunction) begin;
                    final Arguments args = func.getArgs();

                    if (action == ActionMath.SINGLE_ARG_FUNS) {//cos(100)
                        power.action = action;
                        power.setText(code);
                        power.getArgs().getArg(0).asmCodeForEval = getASMCode(args.getArg(0));
                        code = action.operation.getASMCode(power, strBothArgs).toString();
                        begin = func.getEnd();
                        break;
                    }
                    // A pending operator such as "+" goes to the sorter, and the brackets are then
                    // compiled below as a group.
                    if (Operations.getOperationByKey(code) != null) {//asd+(asdas), asd+ -will be "asd+"
                        sorter.addOperation(code);
                        code = "";
                    } else if (code.matches(RegEx.FUNC_OR_VAR_NAME)) {//func with name min, max..
                        String paramname = args.getArg(0).getValue();
                        // Followed by "=" outside a logic argument, name(params) is a definition:
                        // the parameter count is the number of comma-separated names, so "x,y"
                        // gives 2, and code becomes VARP, ASSIGN and PROC text for a newly
                        // generated procedure name.
                        if (arg != null && !arg.isLogic() && func.getEnd().next.getText().equals("=")) {
                            if (paramname.matches(RegEx.FUNC_ARGS)) {
                                //square(x)=Square*Square
                                Integer argSize=paramname.split(",").length;
                                String procName = AbstractOperation.getVar();
                                code = new ASMStringBuilder().VARP(code, argSize).VARP(procName, argSize).ASSIGN().PROC(procName, paramname).
                                        toString();
                                sorter.addProcedure();
                            } else if (args.getArg(0).isEmpty()) { //square
                                String procName = AbstractOperation.getVar();
                                code = new ASMStringBuilder().VARP(code, 0).VARP(procName, 0).ASSIGN().PROC(procName, "").
                                        toString();
                                sorter.addProcedure();
                            }
                        } else {
                            // Otherwise the name is a call, with the compiled bracket contents as
                            // its value when they are not empty.
                            if (args.getArg(0).isEmpty())
                                code = new ASMStringBuilder().ARGBEGIN().
                                        CALL(code).toString();
                            else
                                code = new ASMStringBuilder().ARGBEGIN().
                                        VAL(getASMCode(args.getArg(0))).CALL(code).toString();
                        }
                        begin = func.getEnd();
                        break;
                    }

                    // Brackets without a name before them are compiled by their operation and
                    // appended to the token.
                    strBothArgs = evalFunc(func, strBothArgs);
                    code = code + strBothArgs;
                    begin = func.getEnd();
                    break;
                }
                default: {
                    // Plain elements add their text to the pending token; other functions are
                    // compiled by their operation and the walk jumps past their arguments.
                    if (begin.action.operation == null) {
                        code = code + begin.getText();
                    } else {
                        final ElementFunction func = (ElementFunction) begin;
                        strBothArgs = evalFunc(func, strBothArgs);
                        code = code + strBothArgs;
                        begin = func.getEnd();
                    }
                }
            }
            begin = begin.next;
        }
        sorter.addValue(code);
        return sorter.getValueAndClear();
    }

    /**
     * Compiles every argument into its asmCodeForEval field first, so they are set before the
     * operation's getASMCode runs.
     */
    private Object evalFunc(final ElementFunction func, Object strBothArgs) {
        Arguments args = func.getArgs();
        for (int i = 0; i < args.size(); i++) {
            args.getArg(i).asmCodeForEval = getASMCode(args.getArg(i));
        }
        strBothArgs = func.action.operation.getASMCode(func, strBothArgs);
        return strBothArgs;
    }

    /**
     * Joins two code blocks with a newline, returning either one alone when the other is empty.
     */
    private String asmCodeSumm(String summ, final String val) {
        if (summ.equals("")) return val;
        else if (val.equals("")) return summ;
        else {
            summ += "\n";
            summ += val;
        }
        return summ;
    }


    /**
     * Serialises the whole list; no text at all gives "" instead of null.
     */
    public String getMathematicFormulaAsText() {
        String txt;
        txt = getIntervalAsText(formulaBegin, null);
        if (txt == null) {
            return "";
        } else return txt;
    }


    /**
     * return first element
     *
     * @return ElementFunction
     */
    public ElementFunction getFunction() {
        return formulaBegin;
    }

    public boolean isSelected() {
        return (selectBegin != null && selectEnd != null);
    }

    /**
     * if selection perform - return string selection.
     *
     * @return String
     */
    public String getSelected() {

        if (!isSelected())
            return null;
        // Selected text in the stored format, from selectBegin up to but not including selectEnd.
        return getIntervalAsText(selectBegin, selectEnd);
    }

    /**
     * Static, so one clipboard text is shared by every formula instance.
     */
    private static String clipboard;

    public void copyToClipboard() {
        if (!isSelected())
            return;
        clipboard = getSelected();
    }

    public static void copyToClipboard(String clipBoard) {
        MathematicFormula.clipboard = clipBoard;
    }


    /**
     * Replaces any selection with the clipboard text.
     */
    public void paste() {
        if (isSelected()) {
            removeSelect();
        }
        paste(clipboard);
    }

    public void paste(String add) {
        if (add == null || add.equals(""))
            return;
        privatePaste(add);
        createMeasures();

    }

    /**
     * Parses and links the elements before the cursor without measuring; callers measure
     * afterwards.
     */
    private void privatePaste(String add) {
        Element alienBegin = stringToElements(add);
        if (alienBegin != null)
            paste(alienBegin);
    }

   /**
    * Parses the stored format: element names separated by underscores, each created through
    * CreaterElement and doubly linked in order; returns the first element, or null for null or
    * empty text.
    */
   private Element stringToElements(String add) {
        try {
            if (add == null || add.equals(""))
                return null;
            Element alienBegin, tmp;
            int srcIndex, destIndex;

            // The appended "_#" ends the last real name with an underscore so the loop reads it;
            // the text after the final underscore is never read. For "a_+_b" the names a, + and b
            // are linked and the loop then stops.
            add += "_#";
            srcIndex = add.indexOf('_');
            tmp = CreaterElement.getElement(add.substring(0, srcIndex));
            alienBegin = tmp;
            srcIndex++;

            while (true) {

                destIndex = add.indexOf('_', srcIndex);
                if (destIndex != -1) {
                    tmp.next = CreaterElement.getElement(
                            add.substring(srcIndex, destIndex));

                    tmp.next.prev = tmp;
                    tmp = tmp.next;
                    switch (tmp.prev.action) {
                        // After an ARG_SIZE element the next name is "rows:columns" for the
                        // function before it, so "2:3" makes a 2 by 3 matrix; tmp then steps back
                        // to the function, so the next name is linked directly after it and the
                        // marker and size are left out of the chain.
                        case ARG_SIZE: {
                            //size marker followed by "rows:columns" of the preceding function
                            ElementFunction funct = (ElementFunction) tmp.prev.prev;
                            String[] size = tmp.getText().split(":");
                            funct.getArgs().asMatrix(Integer.valueOf(size[0]), Integer.valueOf(size[1]));
                            tmp = tmp.prev.prev;
                            break;
                        }
                        default:
                            break;
                    }
                    srcIndex = destIndex + 1;
                } else {
                    break;
                }

            }
            return alienBegin;
        } catch (Exception e) {
            // Failures are rethrown with the input text prefixed, "paste1:" for exceptions and
            // "paste2:" for other throwables.
            throw new RuntimeException("paste1:" + add, e);
        } catch (Throwable e) {
            throw new RuntimeException("paste2:" + add, e);
        }

    }

    /**
     * Links each parsed element before the cursor in order; next is read first because addElement
     * overwrites the element's links.
     */
    private void paste(Element alienBegin) {
        if (isSelected())
            removeSelect();
        Element next;
        while (alienBegin != null) {
            next = alienBegin.next;
            addElement(alienBegin);
            alienBegin = next;
        }
    }

    /**
     * Width of the whole formula at the current zoom, minus the width of formulaEnd's own text, so
     * the closing element does not count.
     */
    public float getWidth() {
        Element.setSize(zoomSize);
        mathFormulPaints.getTextPaint().setTextSize(formulaEnd.getTextSize());
        return formulaBegin.getWidth()- mathFormulPaints.getTextPaint().measureText(formulaEnd.getText());
    }

    /**
     * Each height getter sets the static element size to the zoom before reading from the head.
     */
    public float getHeight() {
        Element.setSize(zoomSize);
        return formulaBegin.getHeight();

    }
    public float getHeightTop() {
        Element.setSize(zoomSize);
        return formulaBegin.getTop();

    }

    public float getHeightBottom() {
        Element.setSize(zoomSize);
        return formulaBegin.getBottom();
    }



    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Clears the selection, then cuts every prev and next link from the head onward, leaving the
     * elements unlinked.
     */
    public void destroy() {
        unselect();
        Element e = formulaBegin;
        while (e != null) {
            Element tmp = e.next;
            e.prev = null;
            e.next = null;

            e = tmp;
        }
    }

    public boolean check() {
        return check(formulaBegin);
    }

    /**
     * Runs each function's operation check over the list, checking every argument first, and
     * returns true if any check at any depth returned true; it stops at the closing marker of the
     * argument it started in. The selection is dropped without moving the cursor.
     */
    private boolean check(Element element) {
        disableSelect();
        boolean result = false;
        ElementArgument arg;
        Element tmpe = element;
        while (tmpe != null) {
            switch (tmpe.action) {
                case ARG_BEGIN:
                case DEFAULT:
                    break;
                case ARG_END:
                    return result;
                default: {
                    if (tmpe.action.operation == null)
                        break;

                    ElementFunction func = (ElementFunction) tmpe;
                    for (int i = 0; i < func.getArgs().size(); i++) {
                        arg = func.getArgs().getArg(i);
                        // check(arg) is evaluated before result, so every argument is checked even
                        // after one has returned true.
                        if (check(arg) || result)
                            result = true;
                        else result = false;
                    }

                    if (func.action.operation.check(func,
                            this) || result)
                        result = true;
                    else result = false;
                    tmpe = func.getEnd();
                }
            }
            tmpe = tmpe.next;
        }
        return result;
    }

    /**
     * Walks back from the cursor to the argument that contains it, jumping over whole nested
     * functions, and adds a line break before the cursor only if that argument is multiline;
     * otherwise nothing changes.
     */
    public void insertNewLine() {
        Element test=cursor;
        while ((test = test.prev) != null)
            switch (test.action) {
                case ARG_END: {
                    // From an argument end the walk jumps to the function owning it, so the next
                    // step lands before that function and its markers are never taken as the
                    // enclosing argument.
                    test = ((ElementArgument) test).func;
                    break;
                }
                case ARG_BEGIN: {
                    if (!((ElementArgument) test).isMultiLine())
                        return;
                    addElement(CreaterElement.getElement(ActionMath.END_LINE));
                    createMeasures();
                    return;
                }
            }
    }

    /**
     * Returns the innermost argument around the cursor whose function is a MATRIX or GRAPHIC,
     * stepping out through enclosing arguments of other functions, or null if there is none.
     */
    private ElementArgument getCurrArgument() {
        if (cursor == null)
            return null;
        for (Element tmp = cursor.prev; tmp != null; tmp = tmp.prev) {
            switch (tmp.action) {
                case ARG_END:
                    tmp = ((ElementArgument) tmp).func;
                    break;
                case ARG_BEGIN: {
                    ElementArgument argument = ((ElementArgument) tmp);
                    switch (argument.func.action) {
                        case MATRIX:
                        case GRAPHIC:
                            return argument;
                    }
                    tmp = argument.func;
                    break;
                }
            }
        }
        return null;
    }

    /**
     * In a graphic a column is handled as a row; in a matrix the column of the cursor's cell is
     * removed, then the function is re-initialised and measured.
     */
    public void removeColumn() {
        if (isSelected())
            unselect();
        ElementArgument arg = getCurrArgument();
        if (arg == null)
            return;
        ElementFunction func = arg.func;
        if (func == null)
            return;
        switch (func.action) {
            case GRAPHIC: {
                removeRow();
                return;
            }
            case MATRIX: {
                if (!func.getArgs().isMatrix())
                    break;
                removeMatrixColl(func, arg);
                func.initialized(false);
                createMeasures();
                break;
            }
        }
    }

    /**
     * Refuses when there is one column, or two columns and one row, so a 1x2 matrix is kept while
     * a 2x2 becomes 2x1. Row and column indices are taken before removal, and the grid shape is
     * updated only at the end.
     */
    private void removeMatrixColl(ElementFunction func, ElementArgument arg) {
        if (func.getArgs().getColumn() < 2)
            return;
        if (func.getArgs().getColumn() < 3 && func.getArgs().getRow() < 2)
            return;
        if (isSelected())
            unselect();
        if (arg == null)
            return;
        int posr = func.getArgs().getRowIndex(arg);
        int posc = func.getArgs().getColIndex(arg);
        for (int i = 0; i < func.getArgs().getRow(); i++) {
            removeArg(func.getArgs().get(i, posc));
        }
        // The cursor moves to the end of the cell in the same row, one column left when the last
        // column was removed, otherwise one column right.
        if (posc == func.getArgs().getColumn() - 1) {
            cursor = func.getArgs()
                    .get(posr, posc - 1).getArgEnd();
        } else {
            cursor = func.getArgs()
                    .get(posr, posc + 1).getArgEnd();
        }
        func.getArgs().asMatrix(func.getArgs().getRow(),
                func.getArgs().getColumn() - 1);
    }


    public void removeRow() {
        if (isSelected())
            unselect();
        ElementArgument arg = getCurrArgument();
        if (arg == null)
            return;
        ElementFunction func = arg.func;
        if (func == null)
            return;
        switch (func.action) {
            case GRAPHIC: {
                // A graphic keeps at least one argument.
                if (func.getArgs().size() > 1) {
                    removeArg(arg);
                    // The removed argument keeps its own links: if an argument end precedes it the
                    // cursor goes there; otherwise it follows the removed argument's end through
                    // the next opening marker to the element after it, inside the next argument.
                    switch (arg.prev.action) {
                        case ARG_END:
                            cursor = arg.prev;
                            break;
                        default:
                            cursor = arg.getArgEnd().next.next;
                    }
                    // The argument list is released and the function uninitialised so
                    // createMeasures can set them up again from the remaining markers.
                    func.getArgs().free();
                    func.initialized(false);
                    createMeasures();
                }
                break;
            }
            case MATRIX: {
                if (!func.getArgs().isMatrix())
                    break;
                removeMatrixRow(func, arg);
                func.initialized(false);
                createMeasures();
                break;
            }
        }
    }

    /**
     * Mirror of removeMatrixColl for rows: one row, or two rows and one column, is kept, and the
     * cursor moves to the same column's cell in the row above when the last row was removed,
     * otherwise the row below.
     */
    private void removeMatrixRow(ElementFunction func, ElementArgument arg) {
        if (func.getArgs().getRow() < 2)
            return;
        if (func.getArgs().getRow() < 3 && func.getArgs().getColumn() < 2)
            return;
        if (isSelected())
            unselect();
        if (arg == null)
            return;
        int posr = func.getArgs().getRowIndex(arg);
        int posc = func.getArgs().getColIndex(arg);
        for (int i = 0; i < func.getArgs().getColumn(); i++) {
            removeArg(func.getArgs().get(posr, i));
        }
        if (posr == func.getArgs().getRow() - 1) {
            cursor = func.getArgs()
                    .get(posr - 1, posc).getArgEnd();
        } else {
            cursor = func.getArgs()
                    .get(posr + 1, posc).getArgEnd();
        }
        func.getArgs().asMatrix(func.getArgs().getRow() - 1,
                func.getArgs().getColumn());
    }

    /**
     * Unlinks the argument from its opening marker through its paired end; the removed markers
     * keep their outgoing links, and when nothing follows the end only the forward link is
     * changed.
     */
    private void removeArg(ElementArgument arg) {
        Element arg2 = arg.arg;
        arg.prev.next = arg2.next;
        if (arg2.next == null)
            return;
        arg2.next.prev = arg.prev;
    }

    public void insertRow(Integer position) {
        if (isSelected())
            unselect();
        ElementArgument arg = getCurrArgument();
        if (arg == null)
            return;
        ElementFunction func = arg.func;
        if (func == null)
            return;
        switch (func.action) {
            // A new empty argument goes before the current one: after addArgument its end marker
            // sits directly before the old opening marker, so one left move puts the cursor inside
            // it. position is used only for matrices.
            case GRAPHIC: {
                cursor = arg;
                addArgument();
                dragCursorLeft();
                func.getArgs().free();
                func.initialized(false);
                createMeasures();
                break;
            }
            case MATRIX: {
                if (!func.getArgs().isMatrix())
                    break;
                insertMatrixRow(func, arg, position);
                func.initialized(false);
                createMeasures();
            }
        }
    }

    /**
     * Inserts a row of empty cells before (position 1) or after (position 2) the cursor's row;
     * other values leave the cursor where it is.
     */
    private void insertMatrixRow(
            ElementFunction func, ElementArgument arg, Integer position) {
        if (isSelected())
            unselect();
        int posr = func.getArgs().getRowIndex(arg);
        switch (position) {
            case 1: {//before the row
                cursor = func.getArgs().get(posr, 0);
                break;
            }
            case 2: {//after the row
                cursor = func.getArgs().get(posr,
                        func.getArgs().getColumn() - 1).getArgEnd().next;
                break;
            }
        }
        // tmp is the element before the insertion point, so after the loop tmp.next is the first
        // new opening marker and tmp.next.next its end, which puts the cursor in the first new
        // cell.
        Element tmp = cursor.prev;
        for (int i = 0; i < func.getArgs().getColumn(); i++) {
            addArgument();
        }
        cursor = tmp.next.next;
        func.getArgs().asMatrix(func.getArgs().getRow() + 1,
                func.getArgs().getColumn());
    }

    public void insertColumn(Integer position) {
        if (isSelected())
            unselect();
        ElementArgument arg = getCurrArgument();
        if (arg == null)
            return;
        ElementFunction func = arg.func;
        if (func == null)
            return;
        switch (func.action) {
            case GRAPHIC: {
                insertRow(position);
                return;
            }
            case MATRIX: {
                if (!func.getArgs().isMatrix())
                    return;
                insertMatrixCol(func, arg, position);
                func.initialized(false);
                createMeasures();
                return;
            }
            default:
                break;
        }
    }

    /**
     * Inserts one empty cell per row before (position 1) or after (position 2) the cursor's
     * column; cell lookups still use the old grid, whose shape is updated only at the end.
     */
    private void insertMatrixCol(
            ElementFunction func, ElementArgument arg, Integer position) {
        if (isSelected())
            unselect();
        int posc = func.getArgs().getColIndex(arg);
        for (int i = 0; i < func.getArgs().getRow(); i++) {
            switch (position) {
                case 1: {//before the column
                    cursor = func.getArgs().get(i, posc);
                    break;
                }
                case 2: {//after the column
                    cursor = func.getArgs().get(i, posc).getArgEnd().next;
                    break;
                }
            }
            addArgument();
        }
        // The cursor ends in row 0's new cell: for position 1 that is the end marker just before
        // the old cell, for position 2 the end marker after the old cell's end and the new opening
        // marker.
        switch (position) {
            case 1: {
                cursor = func.getArgs().get(0, posc).prev;
                break;
            }
            case 2: {
                cursor = func.getArgs().get(0, posc).getArgEnd().next.next;
                break;
            }
        }
        func.getArgs().asMatrix(func.getArgs().getRow(),
                func.getArgs().getColumn() + 1);
    }


    public void selectLast() {
        cursor = formulaEnd;
    }


    public void setCursor(Element el) {
        cursor = el;
    }

    public Element getCursor() {
        return cursor;
    }


    /**
     * Static serialiser from begin up to but not including end, or to the list end when end is
     * null: each element's stored text is followed by an underscore, elements with null stored
     * text are skipped, and a matrix function adds "_n:m_rows:columns". For a, + and b the result
     * is "a_+_b" once the trailing underscore is cut; no text at all gives null.
     */
    public static String getIntervalAsText(Element begin, Element end) {
        String tmp, result = "";
        while (begin != end) {
            switch (begin.action) {
                case DEFAULT:
                    tmp = begin.getTextForStore();
                    break;
                default: {
                    tmp = begin.getTextForStore();
                    if (begin.action.operation == null)
                        break;
                    ElementFunction func = (ElementFunction) begin;
                    if (func.getArgs().isMatrix())
                        tmp += "_n:m_" + func.getArgs().getRow() + ":" + func.getArgs().getColumn();
                }
            }
            if (tmp != null)
                result += tmp + "_";
            begin = begin.next;
        }
        if (result.equals(""))
            return null;
        else return result.substring(0, result.length() - 1);
    }

    /**
     * True only when the cursor is on an end marker directly after its opening marker.
     */
    public boolean isCursorOnEmptyArgument() {
        switch (cursor.action) {
            case ARG_END: {
                if (cursor.prev.action == ActionMath.ARG_BEGIN)
                    return true;
            }
        }
        return false;
    }

    /**
     * Selects the contents of the argument the cursor is in; does nothing for an empty formula or
     * an empty argument.
     */
    public void selectArgument() {

        if (isEmpty() || isCursorOnEmptyArgument())
            return;

        Element tmp = cursor;
        int argumentDepth = 0;
        // The forward scan finds this argument's end marker: nested opening and end markers pair
        // off as depth goes down and back up, so the first end reached at depth 0 closes the
        // current argument.
        findEnd:
        while (tmp != null) {
            switch (tmp.action) {
                case ARG_END:
                    if (argumentDepth == 0)
                        break findEnd;
                    else
                        ++argumentDepth;
                    break;
                case ARG_BEGIN: {
                    --argumentDepth;
                    break;
                }
                default: {

                }
            }
            tmp = tmp.next;
        }

        Element nextArg = tmp.prev;
        argumentDepth = 0;
        // The backward scan starts before the cursor when the cursor is itself the end marker, so
        // that marker is not counted as a nested end; the first opening marker at depth 0 starts
        // the selection, and both markers stay outside it.
        tmp = cursor.action == ActionMath.ARG_END ? cursor.prev : cursor;
        while (tmp != null) {
            switch (tmp.action) {
                case ARG_BEGIN: {

                    if (argumentDepth == 0) {
                        selectInterval(tmp.next, nextArg);
                        return;
                    }
                    --argumentDepth;
                    break;
                }
                case ARG_END: {
                    ++argumentDepth;
                    break;
                }
                default:
                    break;
            }
            tmp = tmp.prev;
        }
        selectInterval(tmp.next, nextArg);
    }

    /**
     * @see #setZoomSize(float size)
     * @param textSize float
     */
    public void setTextSize(float textSize) {
        // Zoom follows the text size on a base of 80, so 40 gives 0.5.
        setZoomSize(textSize/80);
        mathFormulPaints.getTextPaint().setTextSize(textSize);
    }

    public float getTextSize(){
      return   formulaBegin.getTextSize();
    }

    public void invalidate() {
        createMeasures();
    }


    /**
     * Returns the larger value, or a when they are equal.
     */
    private float getMaximum(float a, float b) {
        if (a < b) {
            return b;
        } else {
            return a;
        }
    }


}
