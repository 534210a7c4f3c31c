/*
 * Lets several click listeners share the button's single platform click slot. addOnClickListener
 * keeps each listener in a list and installs a dispatcher that calls them all, in the order they
 * were added, with the clicked view.
 */
package az.lormeren.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that runs every listener added through addOnClickListener, in the order added.
 */
public class MyButton extends AppCompatButton
{
    private final List<OnClickListener> listeners = new ArrayList<>();

    public MyButton(Context context)
    {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void addOnClickListener(OnClickListener listener)
    {
        listeners.add(listener);
        // Each call installs a fresh dispatcher over the same list, so earlier listeners keep
        // running; calling setOnClickListener directly would drop them all.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for (OnClickListener l : listeners)
                    l.onClick(v);
            }
        });
    }
}
