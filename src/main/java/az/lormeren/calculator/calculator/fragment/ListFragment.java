/*
 * Shows the stored formula list in a ListView backed by the activity's shared FormulaAdapter and
 * sends taps on to the activity's editor, settings and restart methods. Each onStart rebinds the
 * adapter, then either seeds sample expressions, opens a new calculation formula, or leaves the
 * list as it is, and only then wires the buttons. The add button toggles a chooser panel whose
 * visibility is the state shared by viewMode, the chooser clicks and onBackPress. Results coming
 * back from other screens either reload the list or restart the activity.
 */
package az.lormeren.calculator.calculator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import az.lormeren.calculator.adapter.FormulaAdapter;
import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.calculator.calculator.MyPopup;
import az.lormeren.calculator.database.DatabaseExpression;
import az.lormeren.calculator.database.model.ListElement;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListFragment extends BaseFragment {
    /**
     * Holds the element last created by newFormulaCalc or newFormulaGraph; its id is what the
     * editor is opened with.
     */
    private ListElement listElement;
    /**
     * Request codes matched in onActivityResult; only requestCode is checked, resultCode is
     * ignored.
     */
    private final int REQUEST_EDIT = 1;
    private final int REQUEST_SETTINGS_ACTIVITY = 2;
    private FormulaAdapter formulaAdapter;
    private MyPopup popupMenu = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jalsanix, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // start() runs first because it assigns formulaAdapter, which the button handlers later
        // use; it may also open the editor at once when the list is empty.
        start();


        initMenu();
        initButtons();

        // The listener is set on an activity view on every onStart, so each call replaces the
        // previous one rather than adding another.
        getActivity().findViewById(R.id.button_navigation_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout_main);
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }

    private void initMenu() {
        // The chooser panel is reset to hidden on each start; the add button's icon is not touched
        // here.
        getActivity().findViewById(R.id.choseCalculationMode).setVisibility(View.GONE);
        getActivity().findViewById(R.id.buttonCalcMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode();
            }
        });

        // One listener serves four views: the icon and the text label of each choice do the same
        // thing, which is why the cases fall through in pairs.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonCalc:
                    case R.id.buttonCalcText:
                        getActivity().findViewById(R.id.choseCalculationMode).setVisibility(View.GONE);
                        newFormulaCalc();
                        break;
                    case R.id.buttonGraph:
                    case R.id.buttonGraphText:
                        getActivity().findViewById(R.id.choseCalculationMode).setVisibility(View.GONE);
                        newFormulaGraph();
                        break;
                }
            }
        };
        getActivity().findViewById(R.id.buttonCalc).setOnClickListener(onClickListener);
        getActivity().findViewById(R.id.buttonCalcText).setOnClickListener(onClickListener);
        getActivity().findViewById(R.id.buttonGraph).setOnClickListener(onClickListener);
        getActivity().findViewById(R.id.buttonGraphText).setOnClickListener(onClickListener);
    }

    private void start() {
        // The adapter is owned by the activity and read through ActivityInterface, so
        // RedactorFragment sees the same instance and updates it.
        formulaAdapter = ((ActivityInterface) getActivity()).getFormulaAdapter();
        initAdapter();
        // The seeding branch only runs when the list is empty and FIRST_TIME is below 2, so it
        // happens at most twice: 0 seeds and becomes 1, 1 seeds and becomes 2, and after that an
        // empty list opens a new calculation formula instead.
        if (formulaAdapter.getCount() == 0) {
            if (Properties.FIRST_TIME.get() < 2) {
                Properties.FIRST_TIME.set(Properties.FIRST_TIME.get() + 1);
                DatabaseExpression databaseExpression = new DatabaseExpression(getActivity());
                databaseExpression.add("graphic_(_sin_(_)_(_frac_(_1_)_(_x_)_)_)_(_sin_(_)_(_x_)_•_x_)_(_sqrt_(_x_+_6_)_)");
                databaseExpression.add("4_frac_(_3_)_(_5_)_-_frac_(_3_)_(_4_)_+_0_._1_2_()_(_7_)_+_sqrt_(_6_4_)");
                databaseExpression.add("frac_(_4_-_7_•_()_(_4_-_frac_(_3_)_(_4_)_)_)_(_1_-_2_frac_(_3_)_(_5_)_+_7_._()_(_3_)_)_+_nsqrt_(_4_)_(_8_1_)");
                databaseExpression.add("integdx_(_1_)_(_2_)_(_frac_(_x_+_1_)_(_3_)_)_+_limit_(_x_)_(_1_)_(_frac_(_x_pow_(_2_)_-_1_)_(_x_-_1_)_)");
                databaseExpression.add("frac_(_lcm_(_)_(_4_; _5_; _3_)_)_(_gcd_(_)_(_1_5_; _2_5_)_)");
                // The rows were written through a separate DatabaseExpression, so the adapter's
                // updateList is called to pick them up.
                formulaAdapter.updateList();
            } else {
                newFormulaCalc();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT:
                formulaAdapter.updateList();
                formulaAdapter.notifyDataSetChanged();
                break;
            case REQUEST_SETTINGS_ACTIVITY:
                ((ActivityInterface) getActivity()).restartActivity();
                break;
            // Any other request code reloads the list the same way an edit does.
            default:
                formulaAdapter.updateList();
                formulaAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initAdapter() {
        ListView listView = getActivity().findViewById(R.id.formulaList);
        listView.setAdapter(formulaAdapter);
        // Each row view carries its ListElement as its tag, and the element's id is what the
        // editor is opened with.
        formulaAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListElement listElement = (ListElement) v.getTag();
                ((ActivityInterface) getActivity()).startRedactor(listElement.getId());
            }
        });
    }

    private void initButtons() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.listButtonMenu:
                        ((ActivityInterface) getActivity()).startSettings();
                        break;
                }
            }
        };
        getActivity().findViewById(R.id.listButtonMenu).setOnClickListener(onClickListener);
    }

    private void newFormulaCalc() {
        listElement = formulaAdapter.createListElementCalc();
        ((ActivityInterface) getActivity()).startRedactor(listElement.getId());
    }

    private void newFormulaGraph() {
        listElement = formulaAdapter.createListElementGraph();
        ((ActivityInterface) getActivity()).startRedactor(listElement.getId());
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that is destroyed before onStart has assigned the adapter.
        if(formulaAdapter!=null)formulaAdapter.finalize();
        super.onDestroyView();
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible. The icon switches
     * between add and close so that it matches the panel's state.
     */
    public void viewMode() {
        FloatingActionButton fab = getActivity().findViewById(R.id.buttonCalcMenu);
        LinearLayout linearLayout = getActivity().findViewById(R.id.choseCalculationMode);
        if (linearLayout.isShown()) {
            linearLayout.setVisibility(View.GONE);
            fab.setImageResource(R.drawable.ic_add_white_24dp);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            fab.setImageResource(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public Integer onBackPress() {
        // This checks getVisibility rather than isShown. When the panel is open, back only closes
        // it and returns 0; otherwise it returns 2.
        if(getActivity().findViewById(R.id.choseCalculationMode).getVisibility()!=View.GONE){
            viewMode();
            return 0;
        }
        return 2;
    }
}
