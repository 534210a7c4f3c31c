package az.lormeren.calculator.calculator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.jalsanix.calculator.R;

/**
 * This Class Using for write information about application.
 */
public class AboutFragment extends BaseFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The package name serves both as the store target and as the paid/free switch.
        String appName = getActivity().getPackageName();
        boolean isPaid = appName.contains("paid");

        playStoreLinkEvent(R.id.button_feedback_asking, appName);
    }

    /**
     * The id must be in the activity's layout, and the activity must implement ActivityInterface,
     * or the click throws on the cast.
     */
    private void playStoreLinkEvent(Integer id, final String name)
    {
        Button bt = getActivity().findViewById(id);
        bt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A name containing "paid" fires eventGetPaidVersion; any other non-null name
                // fires eventRateFreeApp. The store page opens afterwards in every case, null
                // included.
                if (name != null)
                {
                    if(name.contains("paid"))
                        eventGetPaidVersion();
                    else
                        eventRateFreeApp();
                }
                ((ActivityInterface)getActivity()).startAppOnPlayStore(name);
            }
        });
    }

    /**
     * This method to listen the event of price of paid application get.
     * You can override this method to listen this event
     */
    protected void eventGetPaidVersion() { }

    /**
     * This method to listen the event of free application rating.
     * You can override this method to listen this event.
     */
    protected void eventRateFreeApp() { }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        super.onOptionsMenuClosed(menu);
    }
}
