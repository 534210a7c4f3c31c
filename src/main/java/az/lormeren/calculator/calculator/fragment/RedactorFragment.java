/*
 * Edits one stored formula in a MathFormulEdit view, chosen by the id in the fragment arguments
 * and looked up in the activity's shared FormulaAdapter. onViewCreated loads that element, creates
 * the error popup, binds the editor, then wires the function bar and the popup menu; the function
 * bar setup reads mathFormulEdit, so the editor must be bound first. Keyboard keys add operations,
 * and the delete, left and right keys repeat at a rising rate while held. Pressing equals checks
 * the formula, writes it back through the adapter, saves the zoom, and hands the id to the
 * activity's graph or calc screen depending on whether the formula text contains "graphic".
 */
package az.lormeren.calculator.calculator.fragment;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.calculator.calculator.DoBySpeed;
import az.lormeren.calculator.calculator.GlobalMethods;
import az.lormeren.calculator.calculator.ImagesPath;
import az.lormeren.calculator.calculator.MainActivity;
import az.lormeren.calculator.calculator.MyPopup;
import az.lormeren.calculator.calculator.PropertyHolder;
import az.lormeren.calculator.calculator.SingleMediaScanner;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.jalsanix.view.MathFormulEdit;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.UndoRedo;
import com.jalsanix.vmachine.errors.OperationException;

import java.io.File;
import java.io.FileOutputStream;

public class RedactorFragment extends BaseFragment {
    /**
     * Bound from the layout in initRedactorView; null until then, which onBackPress guards
     * against.
     */
    protected MathFormulEdit mathFormulEdit;
    /**
     * One undo history per fragment instance, handed to the editor in initRedactorView.
     */
    private UndoRedo undoRedo = new UndoRedo();
    /**
     * The element being edited; calculate stores the editor's formula back into it.
     */
    private ListElement listElement;
    private MyPopup popupMenu = null;
    /**
     * A single popup reused for every error message that calculate shows.
     */
    private MyPopup popupErrorMessage = null;

    public ListElement getListElement() {
        return listElement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redactor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry an int under MainActivity.ID_EXPRESSION; it is resolved through
        // the shared adapter, not read from the database here.
        listElement = ((ActivityInterface) this.getActivity()).getFormulaAdapter().getItemById(getArguments().getInt(MainActivity.ID_EXPRESSION));
        popupErrorMessage = new MyPopup(this.getActivity(), R.layout.popup_message);
        // initRedactorView must run before initFunctionsMenu, which calls
        // mathFormulEdit.getMathematicFormula().
        initRedactorView();
        initFunctionsMenu();
        initMenu();
    }

    private void initFunctionsMenu() {
        // The "graphic" substring test is the same one calculate uses to pick between the graph
        // and calc screens.
        if (listElement.getMathematicFormula().getMathematicFormulaAsText().indexOf("graphic") != -1) {
            mathFormulEdit.getMathematicFormula().dragCursorLeft();
            graphMode();
        } else {
            calcMode();
        }
        // The function bar starts hidden; button_func_show11 toggles it.
        View functionListView = getActivity().findViewById(R.id.horizontalScrollViewFunctions);
        functionListView.setVisibility(View.GONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickFunc is public and can be overridden to drop a click; this class's
                // version always returns true.
                if (!onClickFunc(v)) return;
                String text = v.getTag().toString();
                int id = v.getId();
                switch (id) {
                    case R.id.btn_rem_column:
                        mathFormulEdit.removeColumn();
                        break;
                    case R.id.btn_rem_row:
                        mathFormulEdit.removeRow();
                        break;
                    case R.id.btn_insert_row_after:
                        // The argument maps to the button: 2 is used for the "after" buttons and 1
                        // for the "before" buttons, for both rows and columns.
                        mathFormulEdit.insertRow(2);
                        break;
                    case R.id.btn_insert_row_before:
                        mathFormulEdit.insertRow(1);
                        break;
                    case R.id.btn_insert_column_after:
                        mathFormulEdit.insertColumn(2);
                        break;
                    case R.id.btn_insert_column_before:
                        mathFormulEdit.insertColumn(1);
                        break;
                    default:
                        // A tag with an underscore is treated as formula text in the same
                        // underscore-separated form as the stored expressions and is pasted; any
                        // other tag is added as a single operation.
                        if (text.indexOf("_") == -1) {
                            mathFormulEdit.addOperation(text);
                        } else {
                            mathFormulEdit.paste(text);
                        }
                        break;
                }
            }
        };
        GlobalMethods.setViewButtonsEvent(functionListView, onClickListener);
        GlobalMethods.setViewButtonsEvent(getActivity().findViewById(R.id.mode_change), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_addrow:
                        // Add row always passes 1, the same value as "insert row before".
                        mathFormulEdit.insertRow(1);
                        break;
                    case R.id.button_delrow:
                        mathFormulEdit.removeRow();
                        break;
                    case R.id.button_func_show11:
                        if (functionListView.getVisibility() == View.GONE) {
                            functionListView.setVisibility(View.VISIBLE);
                        } else {
                            functionListView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Calculation formulas hide the add-row and delete-row buttons; graphMode shows them. Only
     * initFunctionsMenu calls either one.
     */
    private void calcMode() {
        getActivity().findViewById(R.id.button_addrow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.button_delrow).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Closes the menu popup before the view is torn down.
        popupMenu.dismiss();
        super.onDestroyView();
    }

    private void graphMode() {
        getActivity().findViewById(R.id.button_addrow).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.button_delrow).setVisibility(View.VISIBLE);
    }

    private void initMenu() {
        // The menu popup is created once per view, and the buttons inside its view are wired
        // below.
        popupMenu = new MyPopup(this.getActivity(), R.layout.menu);

        getActivity().findViewById(R.id.button_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.getPopupWindow().showAsDropDown(v);
            }
        });

        GlobalMethods.setViewButtonsEvent(popupMenu.getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menubtn_undo:
                        // Undo and redo leave the menu open so that they can be pressed
                        // repeatedly; every other item closes it.
                        mathFormulEdit.undo();
                        break;
                    case R.id.menubtn_redo:
                        mathFormulEdit.redo();
                        break;
                    case R.id.menubtn_cut:
                        mathFormulEdit.cut();
                        popupMenu.getPopupWindow().dismiss();
                        break;
                    case R.id.menubtn_copy:
                        mathFormulEdit.copy();
                        popupMenu.getPopupWindow().dismiss();
                        break;
                    case R.id.menubtn_paste:
                        mathFormulEdit.paste();
                        popupMenu.getPopupWindow().dismiss();
                        break;
                    case R.id.menuBtnSelectArgument:
                        mathFormulEdit.selectArgument();
                        popupMenu.getPopupWindow().dismiss();
                        break;
                    case R.id.menuBtnSavePNG:
                        // The menu is closed before the permission check, so it closes even when
                        // this tap ends up exporting nothing.
                        popupMenu.getPopupWindow().dismiss();
                        // When permission is missing, a request is started and this tap exports
                        // nothing; the user has to tap again once permission is granted.
                        if (!isStoragePermissionGranted()) return;
                        try {
                            Paint backgroundPaint = new Paint();
                            backgroundPaint.setAntiAlias(true);

                            backgroundPaint.setDither(true);
                            backgroundPaint.setStyle(Paint.Style.FILL);
                            backgroundPaint.setStrokeJoin(Paint.Join.MITER);
                            backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
                            // The fill is white at alpha 100 over a canvas already filled with
                            // white, so the background comes out white.
                            backgroundPaint.setColor(Color.WHITE);
                            backgroundPaint.setStrokeWidth(16);
                            backgroundPaint.setAlpha(100);

                            MathematicFormula mathematicFormula = mathFormulEdit.cloneMathematicFormula();
                            // Zoom 1 fixes the export scale; width and height are read after it
                            // and truncated to int for the bitmap.
                            mathematicFormula.setZoomSize(1f);
                            // If either size truncates to 0, createBitmap throws
                            // IllegalArgumentException, which the catch below only prints.
                            Bitmap bitmap = Bitmap.createBitmap((int) mathematicFormula.getWidth(), (int) mathematicFormula.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
                            mathematicFormula.setCanvas(canvas);
                            mathematicFormula.drawFormula(0, mathematicFormula.getHeightTop());

                            ImagesPath.createIfNotExit();
                            File dest = new File(ImagesPath.getImagePath());

                            // The boolean from createNewFile is ignored; FileOutputStream then
                            // writes over the file whether or not it already existed.
                            dest.createNewFile();
                            new SingleMediaScanner(getContext(), dest);
                            // try-with-resources closes the stream even when compress or flush
                            // throws.
                            try (FileOutputStream out = new FileOutputStream(dest)) {
                                // PNG is lossless, so the quality value 90 has no effect for this
                                // format.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                            }
                            String message = getContext().getString(R.string.save_png) + "\n\n" + dest.getAbsolutePath();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.menubtnClear:
                        mathFormulEdit.clear();
                        popupMenu.getPopupWindow().dismiss();
                        break;
                }
            }
        });
    }

    /**
     * On API 23 and above a missing permission starts an asynchronous request with request code 1
     * and returns false straight away; below 23 it returns true without checking.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    private void initRedactorView() {
        mathFormulEdit = getActivity().findViewById(R.id.redactorMathFormulEdit);
        mathFormulEdit.setUndoRedo(undoRedo);
        mathFormulEdit.getMathFormulPaints().setTypeface(Properties.FONT.getTypeface());
        // The editor shows the element's own formula object; calculate later writes the editor's
        // formula back into the element.
        mathFormulEdit.setMathematicFormula(listElement.getMathematicFormula());
        mathFormulEdit.setZoomSize(PropertyHolder.REDACTOR_PAGE_SIZE.get());

        // speed falls as time grows and never goes below 10: for delete it gives 1000000/1000+10 =
        // 1010 at time 0, 110 at 9000, and it approaches 10. The cursor repeaters use half the
        // numerator, giving 510 at 0 and 60 at 9000.
        DoBySpeed doBySpeedRemove = new DoBySpeed() {
            @Override
            public long speed(long time) {
                return 1000000L / (time + 1000L) + 10L;
            }

            @Override
            public void doIt() {
                mathFormulEdit.delete();
            }
        };
        DoBySpeed doBySpeedDragCursorLeft = new DoBySpeed() {
            @Override
            public long speed(long time) {
                return 500000L / (time + 1000L) + 10L;
            }

            @Override
            public void doIt() {
                mathFormulEdit.left();
            }
        };
        DoBySpeed doBySpeedDragCursorRight = new DoBySpeed() {
            @Override
            public long speed(long time) {
                return 500000L / (time + 1000L) + 10L;
            }

            @Override
            public void doIt() {
                mathFormulEdit.right();
            }
        };

        // Returning true consumes the long press, so Android does not also fire a click when the
        // button is released.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_delete:
                        doBySpeedRemove.start();
                        break;
                    case R.id.btn_left:
                        doBySpeedDragCursorLeft.start();
                        break;
                    case R.id.btn_right:
                        doBySpeedDragCursorRight.start();
                        break;
                }
                return true;
            }
        };
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP or ACTION_CANCEL stops the repeaters, and it stops all three
                // whichever button was held. Returning false lets click and long-click handling
                // still see the event.
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) return false;
                doBySpeedRemove.stop();
                doBySpeedDragCursorLeft.stop();
                doBySpeedDragCursorRight.stop();
                return false;
            }
        };
        View delete = getActivity().findViewById(R.id.btn_delete);
        View left = getActivity().findViewById(R.id.btn_left);
        View right = getActivity().findViewById(R.id.btn_right);
        // Each of the three buttons gets both listeners: a long click starts its repeater, and the
        // touch listener stops the repeaters on release.
        delete.setOnLongClickListener(onLongClickListener);
        delete.setOnTouchListener(onTouchListener);
        left.setOnLongClickListener(onLongClickListener);
        left.setOnTouchListener(onTouchListener);
        right.setOnLongClickListener(onLongClickListener);
        right.setOnTouchListener(onTouchListener);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.keyEqual:
                        calculate();
                        break;
                    // A plain tap deletes once; only a long press repeats.
                    case R.id.btn_delete:
                        mathFormulEdit.delete();
                        break;
                    case R.id.btn_left:
                        mathFormulEdit.left();
                        break;
                    case R.id.btn_right:
                        mathFormulEdit.right();
                        break;
                    default:
                        // info stays empty on success, so the diagnostic reads below only run
                        // after addOperation has failed.
                        String info="";
                        Throwable ex=null;
                        try{
                            mathFormulEdit.addOperation((String) v.getTag());
                        }
                        catch(Throwable e){
                            info="op:"+v.getTag();
                            ex=e;
                        }
                        // Each diagnostic read has its own catch, so a failing read adds "error"
                        // in its place and the other readings are still collected, giving for
                        // example "op:<tag>,mt:<text>,sel:error,cur:<cursor>".
                        try{if(!info.isEmpty())info+=",mt:"+mathFormulEdit.getMathematicFormulaAsText();}catch (RuntimeException e){info+=",mt:error";}
                        try{if(!info.isEmpty())info+=",sel:"+mathFormulEdit.getMathematicFormula().getSelected();}catch (RuntimeException e){info+=",sel:error";}
                        try{if(!info.isEmpty())info+=",cur:"+mathFormulEdit.getMathematicFormula().getCursor().getTextForStore();}catch (RuntimeException e){info+=",cur:error";}
                        if(!info.isEmpty()){
                            // The original failure is kept as the cause, and the gathered state
                            // becomes the message of the exception thrown out of onClick.
                            throw new RuntimeException(info,ex);
                        }
                        break;
                }
            }
        };
        GlobalMethods.setViewButtonsEvent(getActivity().findViewById(R.id.keyboard), onClickListener);
    }

    public boolean onClickFunc(View v){
        return true;
    }

    protected void calculate() {
        try {
            boolean formulaChanged = mathFormulEdit.getMathematicFormula().check();
            // When check reports that it changed the formula, the press ends without saving or
            // switching screens.
            if (formulaChanged) return;
        } catch (OperationException e) {
            TextView textView = popupErrorMessage.getView().findViewById(R.id.textView);
            // OperationException provides its message through getMessage(Activity); any other
            // RuntimeException shows the generic UNDEFINED text. Each error case anchors the popup
            // under the menu button and calls dismiss(3000).
            textView.setText(e.getMessage(getActivity()));
            popupErrorMessage.showAsDropDown(getActivity().findViewById(R.id.button_menu));
            popupErrorMessage.dismiss(3000);
            return;
        }catch (RuntimeException e){
            e.printStackTrace();
            TextView textView = popupErrorMessage.getView().findViewById(R.id.textView);
            textView.setText(R.string.UNDEFINED);
            popupErrorMessage.showAsDropDown(getActivity().findViewById(R.id.button_menu));
            popupErrorMessage.dismiss(3000);
            return;
        }
        // An empty formula is refused before anything is written back.
        if (mathFormulEdit.getMathematicFormula().isEmpty()) {
            TextView textView = popupErrorMessage.getView().findViewById(R.id.textView);
            textView.setText(R.string.ARG_EMPTY);
            popupErrorMessage.showAsDropDown(getActivity().findViewById(R.id.button_menu));
            popupErrorMessage.dismiss(3000);
            return;
        }
        // Only a formula that passed the check and is not empty is stored in the element and
        // passed to the shared adapter's updateListElement.
        listElement.setMathematicFormula(mathFormulEdit.getMathematicFormula());
        ((ActivityInterface) this.getActivity()).getFormulaAdapter().updateListElement(listElement);

        // The zoom is saved so that the next editor opens at the same size; onBackPress saves it
        // too.
        PropertyHolder.REDACTOR_PAGE_SIZE.set(mathFormulEdit.getZoomSize());

        if (mathFormulEdit.getMathematicFormula().getMathematicFormulaAsText().indexOf("graphic") != -1) {
            ((ActivityInterface) this.getActivity()).startGraphic(listElement.getId());
        } else {
            ((ActivityInterface) this.getActivity()).startCalc(listElement.getId());
        }
    }

    @Override
    public Integer onBackPress() {
        // The null check covers a back press that arrives before initRedactorView has bound the
        // editor.
        if (mathFormulEdit != null) {
            PropertyHolder.REDACTOR_PAGE_SIZE.set(mathFormulEdit.getZoomSize());
        }
        return super.onBackPress();
    }
}
