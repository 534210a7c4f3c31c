/*
 * Base for the fragments here: on each start it reports itself to a host activity that implements
 * ActivityInterface. onBackPress returns 1 unless a subclass overrides it.
 */
package az.lormeren.calculator.calculator.fragment;

import androidx.fragment.app.Fragment;

import az.lormeren.calculator.calculator.ActivityInterface;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() != null)
            if(getActivity() instanceof ActivityInterface)
                ((ActivityInterface)getActivity()).onStartFragment(BaseFragment.this);
    }

    public Integer onBackPress()
    {
        return 1;
    }
}
