/*
 * Draws the graph of one saved formula. onViewCreated finds the list element by the argument id,
 * sets the shared ValueType mode from CALC_TYPE, then runs calculate directly on the UI thread.
 * calculate runs the formula's ASM main method, and the machine hands the functions to plot to the
 * graph callback, which passes them to the GraphicView with the formula and font. Errors from
 * catchError or a thrown OperationException fill the error text; other exceptions show UNDEFINED,
 * and a CheckWarning only prints its stack trace. The center button calls moveCenter on the view.
 */
package az.lormeren.calculator.calculator.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.calculator.calculator.MainActivity;
import az.lormeren.calculator.calculator.PropertyHolder;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.lormeren.android.view.GraphicView;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueType;
import com.jalsanix.vmachine.errors.CheckWarning;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.io.ASMInputOutput;

import java.util.List;

public class GraphicFragment extends BaseFragment {

    ImageButton buttonCenter;

    private GraphicView mathFormulGraphicView;
    private ListElement listElement;
    private TextView errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graphic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listElement = ((ActivityInterface)getActivity()).getFormulaAdapter().getItemById(getArguments().getInt(MainActivity.ID_EXPRESSION));
        mathFormulGraphicView = getActivity().findViewById(R.id.graphic_view);
        errorMessage = getActivity().findViewById(R.id.error_message);
        errorMessage.setVisibility(View.GONE);
        // Set before the run so formatting during it follows the saved CALC_TYPE rather than
        // whatever mode CalculateFragment last chose.
        ValueType.changeMode(PropertyHolder.CALC_TYPE.get());
        // Running on the UI thread lets the graph and error callbacks touch views directly without
        // runOnUiThread.
        calculate();

        buttonCenter = getActivity().findViewById(R.id.button_center);
        buttonCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mathFormulGraphicView.moveCenter();
            }
        });
    }

    private void calculate()
    {
        if(listElement == null)
            return;
        // While an error is visible nothing is recalculated; onViewCreated hides the message just
        // before its call, so that call goes ahead.
        if(errorMessage.isShown())
            return;
        else
        {
            errorMessage.setText("");
            errorMessage.setVisibility(View.GONE);
        }
        Value value;
        try {
            String code = listElement.getMathematicFormula().getASMCode();
            ASM asm = new ASM();
            asm.initialise(code);
            asm.setASMOut(new ASMInputOutput() {
                @Override
                public void graph(List<ASM.Function> function) {
                    mathFormulGraphicView.setMathematicFormula(listElement.getMathematicFormula());
                    mathFormulGraphicView.setFunction(function);
                    mathFormulGraphicView.getMathFormulPaints().setTypeface(Properties.FONT.getTypeface());
                }

                @Override
                public void catchError(OperationException error) {
                    errorMessage.setText(error.getMessage(getActivity()));
                    errorMessage.setVisibility(View.VISIBLE);
                }

            });
            // The graph comes from the callback, so the returned value is not displayed.
            value = asm.callMethod("main");

            if(value != null)
                if(!value.equals(""));

            Log.d("formula:::", listElement.getMathematicFormula().getMathematicFormulaAsText());
            Log.d("asm:::", code.replace("\n","*"));
        }
        catch (CheckWarning ex)
        {
            // A CheckWarning leaves the message hidden and the graph view unchanged.
            ex.printStackTrace();
        }
        catch (OperationException ex)
        {
            ex.printStackTrace();
            errorMessage.setText(ex.getMessage(getActivity()));
            errorMessage.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any other exception shows the generic UNDEFINED text.
            errorMessage.setText(getString(R.string.UNDEFINED));
            errorMessage.setVisibility(View.VISIBLE);
        }
    }
}
