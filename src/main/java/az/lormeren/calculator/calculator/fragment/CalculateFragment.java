/*
 * Evaluates one saved formula and shows its result in a chosen number format. onViewCreated looks
 * up the list element by the id in the arguments, wires the copy and back buttons, and, when the
 * element exists, runs calculate on a background AsyncTask. calculate runs the formula's ASM code
 * through its main method and stores the returned Value. setResult formats that value in a mode
 * taken from the radio buttons built in onStart or from the saved CALC_TYPE. asm and value are
 * shared between the worker and the UI thread, and every view change goes through runOnUiThread.
 */
package az.lormeren.calculator.calculator.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.calculator.calculator.MainActivity;
import az.lormeren.calculator.calculator.PropertyHolder;
import az.lormeren.calculator.calculator.RadioGroup;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.calculator.view.MyButton;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.jalsanix.view.MathFormulView;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueType;
import com.jalsanix.vmachine.errors.CheckWarning;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.io.ASMInputOutput;

public class CalculateFragment extends BaseFragment
{

    private ListElement listElement;
    /**
     * Written on the worker thread and read by click handlers on the UI thread; a non-null machine
     * that has not finished means a run is still going.
     */
    private volatile ASM asm;
    // Set by back, so a machine made after it is stopped too.
    private volatile boolean left;
    private TextView errorMessage;
    private MathFormulView mathFormulView;
    private View progress;
    /**
     * Null until main returns a result; radio clicks are ignored while it is null.
     */
    Value value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset each time the view is created, so a result or stop flag from an earlier view does
        // not carry over.
        value = null;
        asm = null;
        left = false;
        listElement = ((ActivityInterface)getActivity()).getFormulaAdapter().getItemById(getArguments().getInt(MainActivity.ID_EXPRESSION));
        mathFormulView = getActivity().findViewById(R.id.calculateAnswer);
        mathFormulView.setMathematicFormulaSource("");
        mathFormulView.getMathFormulPaints().setTypeface(Properties.FONT.getTypeface());
        errorMessage = getActivity().findViewById(R.id.error_message);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(R.string.please_wait_calc_result);
        progress = getActivity().findViewById(R.id.progressBar);

        MyButton copyText = getActivity().findViewById(R.id.copy_answer);
        copyText.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying during a run would take the empty formula set above, so the wait message
                // is shown instead.
                if(asm != null && !asm.isFinish()) {
                    setErrorMessage(R.string.please_wait_calc_result);
                    return;
                }
                String text = mathFormulView.getMathematicFormula().getFunction().getBegin().getAsText();

                if(text != null && !text.isEmpty())
                {
                    // Removes the "=_" marker that setResult places before the result.
                    String t = text.replace("=_","");
                    MathematicFormula.copyToClipboard(t);
                }

            }
        });
        Button back = getActivity().findViewById(R.id.buttonBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });



        // With no matching element the buttons still work, but nothing runs and the wait message
        // stays on screen.
        if(listElement == null)
            return;

        progress.setVisibility(View.VISIBLE);
        // The run may take long, so it stays off the UI thread; calculate reaches the views only
        // through the setErrorMessage and setResult overloads.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                calculate();
                return null;
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new group is built on every start, so the buttons get their tags and click listener
        // again after returning to this fragment.
        RadioGroup rg = new RadioGroup(getActivity());
        rg.addRadioButton(R.id.radio_btn_decimal, ValueType.TYPE_DECIMAL);
        rg.addRadioButton(R.id.radio_btn_degre, ValueType.TYPE_DEGRE);
        rg.addRadioButton(R.id.radio_btn_improper_fraction, ValueType.TYPE_IMPROPER_FRACTION);
        rg.addRadioButton(R.id.radio_btn_mixed_fraction, ValueType.TYPE_MIXED_FRACTION);
        rg.setOnCheckedChangeListener(new View.OnClickListener() {

            @Override
            public void onClick(View group) {
                if(value == null)
                    return;
                // The tag is the ValueType constant given in addRadioButton; the choice only
                // reformats the current value and does not write CALC_TYPE.
                Integer mode = (Integer) group.getTag();
                setResult(mode);
            }
        });

        // Selects the saved mode without calling the listener, so this does not reformat anything.
        rg.checkByValue(PropertyHolder.CALC_TYPE.get());
    }

    private void setErrorMessage(final String error)
    {
        // The worker can finish after the fragment is detached, when there is no activity to post
        // to.
        if(getActivity() == null)
                return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // A null or empty text hides the message, and either way the progress bar is
                // hidden.
                if(error != null && !error.isEmpty())
                {
                    errorMessage.setText(error);
                    errorMessage.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorMessage.setText("");
                    errorMessage.setVisibility(View.GONE);
                }
                progress.setVisibility(View.GONE);
            }
        });

    }
    private void setErrorMessage(final OperationException ex)
    {
        if(getActivity() == null)
            return;
        setErrorMessage(ex.getMessage(getActivity()));
    }

    private void setErrorMessage(final Integer error)
    {
        if(getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorMessage.setText(getString(error));
                errorMessage.setVisibility(View.VISIBLE);


                // The wait message keeps the progress bar spinning; any other message ends it.
                if(error != R.string.please_wait_calc_result)
                    progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * mode is a CALC_TYPE code. ValueType.changeMode sets a shared mode that value.toString()
     * reads, so it must come first; GraphicFragment relies on the same mode.
     */
    private void setResult(int mode)
    {
        if(getActivity() == null)
            return;
        // While the machine is running, value may still be null or an old result.
        if(asm!=null && !asm.isFinish())
        {
            setErrorMessage(R.string.please_wait_calc_result);
            return;
        }
        if(value == null)
        {
            setErrorMessage(R.string.UNDEFINED);
            return;
        }

        // Hides the wait message and the progress bar before the new text is posted.
        setErrorMessage("");

        ValueType.changeMode(mode);
        final String calcResult = value.toString();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
                // The "=_" marker here is what the copy handler strips.
                mathFormulView.setMathematicFormulaSource("=_" + calcResult);
            }
        });

    }

    private void calculate()
    {
        try {
            String code = listElement.getMathematicFormula().getASMCode();
            // Each run gets its own machine, stored so onBackPress and the click handlers can see
            // it.
            asm = new ASM();
            // onBackPress may run before or after the assignment above, seeing null or this
            // machine; checking left after assigning covers both orders.
            if (left)
                asm.stop();
            asm.initialise(code);
            asm.setASMOut(new ASMInputOutput() {
                @Override
                public void catchError(OperationException error) {
                    // Errors raised during the run go to the message view through the UI-thread
                    // overload.
                    setErrorMessage(error);
                }

                @Override
                public void stoped() {
                    System.out.println("stopped::::");
                }
            });
            // Blocks this worker thread until main returns or the machine is stopped.
            value = asm.callMethod("main");

            if(value != null)
            {
                // Only a non-null value that does not equal "" is formatted, in the saved
                // CALC_TYPE mode.
                if(!value.equals(""))
                    setResult(PropertyHolder.CALC_TYPE.get());
            }

            Log.d("formula::::::::::", listElement.getMathematicFormula().getMathematicFormulaAsText());
            Log.d("asm:::", code.replace("\n","*"));
        }
        catch (CheckWarning ex)
        {
            ex.printStackTrace();
            // A CheckWarning shows the generic UNDEFINED text rather than its own message.
            setErrorMessage(R.string.UNDEFINED);
        }
        catch (OperationException ex)
        {
            ex.printStackTrace();
            setErrorMessage(ex);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            // Catching Throwable means any other failure in the run ends with the UNDEFINED
            // message in place of the wait message.
            setErrorMessage(R.string.UNDEFINED);
        }
    }

    @Override
    public Integer onBackPress() {
        // Set before stopping, so a calculate that has not yet created its machine will stop it;
        // the base return value 1 is kept.
        left = true;
        if(asm != null)
            asm.stop();
        return super.onBackPress();
    }
}
