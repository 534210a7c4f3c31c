/*
 * Makes separate RadioButtons, found by id in one activity, act as a single-choice group. A click
 * that leaves a button checked unchecks all the others, then passes that button to the registered
 * listener. Each button carries a tag value, so checkByValue selects by that value and check
 * selects by id. check, clear and checkByValue only touch buttons already added.
 */
package az.lormeren.calculator.calculator;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class RadioGroup
{

    private List<RadioButton> radioButtons = new ArrayList<>();

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof RadioButton){
                RadioButton rb = (RadioButton) v;
                // A click that leaves the button unchecked changes nothing and does not notify.
                if(!rb.isChecked())
                    return;
                for(RadioButton btn : radioButtons)
                    if(btn != v)
                        btn.setChecked(false);
                // The listener only hears user clicks; check, clear and checkByValue change states
                // without calling it.
                if(onCheckedChangeListener!=null)
                    onCheckedChangeListener.onClick(rb);
            }
        }
    };

    private Activity context;

    public RadioGroup(Activity context)
    {
        this.context = context;
    }

    public void addRadioButton(Integer id, Object tag)
    {
        RadioButton rb = context.findViewById(id);
        rb.setTag(tag);
        radioButtons.add(rb);
        // Every added button starts unchecked, whatever the layout says, until check or
        // checkByValue picks one.
        rb.setChecked(false);
        rb.setOnClickListener(listener);
    }

    public void check(Integer id)
    {
        for(RadioButton radioButton : radioButtons)
            if(id.equals(radioButton.getId()))
                radioButton.setChecked(true);
            else
                radioButton.setChecked(false);
    }

    public void clear()
    {
        for(RadioButton radioButton : radioButtons)
            radioButton.setChecked(false);
    }

    private View.OnClickListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(View.OnClickListener listener)
    {
        onCheckedChangeListener = listener;
    }

    /**
     * A null value leaves all states as they are; a value matching no tag unchecks every button.
     */
    public void checkByValue(Object type) {
        if(type==null)
            return;
        for(RadioButton radioButton : radioButtons)
            if(type.equals(radioButton.getTag()))
                radioButton.setChecked(true);
            else
                radioButton.setChecked(false);
    }
}
