/*
 * The only activity; every screen is a fragment that is swapped into main_container. onCreate
 * applies the language before inflating the layout, creates one instance of each fragment (each
 * reused for every later visit) and the shared FormulaAdapter, then shows the list screen. The
 * start methods write the expression id into the target fragment's arguments Bundle, replace the
 * container and add the change to the back stack. onBackPressed saves the editor's element before
 * leaving it and asks the current fragment how many back-stack steps to pop.
 */
package az.lormeren.calculator.calculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import az.lormeren.calculator.adapter.FormulaAdapter;
import az.lormeren.calculator.calculator.fragment.AboutFragment;
import az.lormeren.calculator.calculator.fragment.BaseFragment;
import az.lormeren.calculator.calculator.fragment.CalculateFragment;
import az.lormeren.calculator.calculator.fragment.GraphicFragment;
import az.lormeren.calculator.calculator.fragment.ListFragment;
import az.lormeren.calculator.calculator.fragment.RedactorFragment;
import az.lormeren.calculator.calculator.fragment.SettingsFragment;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.lormeren.android.app.PropertyField;
import com.google.android.material.navigation.NavigationView;
import com.jalsanix.Language;
import com.jalsanix.view.draw.check.AddingChecker;
import com.jalsanix.view.draw.check.ConstantCheck;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements ActivityInterface,NavigationView.OnNavigationItemSelectedListener{
    /**
     * The key under which the start methods put the expression id into a fragment's arguments.
     */
    public static String ID_EXPRESSION = "ID";
    protected RedactorFragment redactorFragment;
    protected CalculateFragment calcFragment;
    protected ListFragment listFragment;
    protected GraphicFragment graphicFragment;
    protected AboutFragment aboutFragment;
    protected SettingsFragment settingsFragment;
    private FormulaAdapter formulaAdapter;

    DrawerLayout mDrawerLayout;
    /**
     * The back-stack name of the list screen; popping it inclusively removes it and every entry
     * above it.
     */
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PropertyField.init(this);
        // Runs before setContentView so that the layout's resources are resolved in the chosen
        // locale.
        initLanguage();
        setContentView(R.layout.activity_main);

        listFragment = new ListFragment();
        redactorFragment = new RedactorFragment();
        calcFragment = new CalculateFragment();
        graphicFragment = new GraphicFragment();

        aboutFragment = new AboutFragment();
        settingsFragment = new SettingsFragment();

        formulaAdapter = new FormulaAdapter(this);

        // Registers the names e, i, x, m and n with the shared ConstantCheck instance.
        AddingChecker.add("e", ConstantCheck.getInstance());
        AddingChecker.add("i", ConstantCheck.getInstance());
        AddingChecker.add("x", ConstantCheck.getInstance());
        AddingChecker.add("m", ConstantCheck.getInstance());
        AddingChecker.add("n", ConstantCheck.getInstance());

        // Clears any back stack restored from the saved state, down to and including the root
        // entry, so that startMain below starts from a single list entry.
        getSupportFragmentManager().popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        startMain(null);


        mDrawerLayout = findViewById(R.id.drawer_layout_main);

        // Set up the navigation drawer.
        NavigationView navigationView = findViewById(R.id.nav_view_calculator);

        navigationView.setNavigationItemSelectedListener(this);



    }

    private void initLanguage() {
        String lang;
        // If the stored language still has its default value, a language is derived from the
        // device locale and the resource configuration is left alone; otherwise the stored
        // language is applied to the resources as well.
        if(Properties.LANGUAGE.haveDefaultValue()){
            lang=getDefaultLanguage();
        }else{
            lang = Properties.LANGUAGE.get();
            initLanguage(lang);
        }


        Language.setLanguage(lang);
    }

    /**
     * Maps the device language code to a supported one; for example, "kk" gives "tr" and "be"
     * gives "ru". A key matches when it appears anywhere in the code (indexOf). HashMap order is
     * unspecified, so when several keys match, which one wins is unspecified, and null is returned
     * when none match, e.g. for "fr".
     */
    private String getDefaultLanguage() {
        Map<String, String> lang = new HashMap<>();
        lang.put("en", "en");
        lang.put("ru", "ru");
        lang.put("az", "az");
        lang.put("tr", "tr");
        lang.put("hi", "hi");
        lang.put("uk", "uk");
        lang.put("be", "ru");
        lang.put("os", "ru");
        lang.put("mo", "ru");
        lang.put("tg", "ru");
        lang.put("ab", "ru");
        lang.put("tk", "tr");
        lang.put("tt", "tr");
        lang.put("ug", "tr");
        lang.put("uz", "tr");
        lang.put("ba", "tr");
        lang.put("cv", "tr");
        lang.put("kk", "tr");
        lang.put("ky", "tr");

        final String language = Locale.getDefault().getLanguage();
        for (Map.Entry<String, String> e : lang.entrySet()) {
            if (language.indexOf(e.getKey()) != -1) {
                return e.getValue();
            }
        }
        return null;

    }

    private void initLanguage(String lang) {
        // A null or empty language falls back to Language.DEFAULT.
        if (lang == null || lang.isEmpty())
            lang = Language.DEFAULT.name();
        // Both the default Locale and the resource configuration are changed, so later string
        // lookups use the new language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    @Override
    public void startMain( Integer listElement) {
        // The argument is not used. The list screen is pushed under the root name so it can be
        // popped back to as a whole.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, listFragment).addToBackStack(BACK_STACK_ROOT_TAG).commit();

    }

    @Override
    public void startRedactor( Integer listElement) {
        // putInt unboxes the Integer, so callers must pass a non-null id or a NullPointerException
        // is thrown.
        getFragmentArgs(redactorFragment).putInt(ID_EXPRESSION, listElement);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, redactorFragment).addToBackStack(null).commit();
    }

    @Override
    public void startCalc( Integer listElement) {
        getFragmentArgs(calcFragment).putInt(ID_EXPRESSION, listElement);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, calcFragment).addToBackStack(null).commit();
    }

    @Override
    public FormulaAdapter getFormulaAdapter() {
        return formulaAdapter;
    }

    @Override
    public void onStartFragment(Fragment fragment) {
    }




    @Override
    public void startGraphic( Integer listElement) {
        getFragmentArgs(graphicFragment).putInt(ID_EXPRESSION, listElement);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, graphicFragment).addToBackStack(null).commit();
    }

    @Override
    public void startAbout() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, aboutFragment).addToBackStack(null).commit();
    }

    private Bundle getFragmentArgs(BaseFragment fragment){
        // The fragments are reused, so their Bundle is created once and each navigation overwrites
        // the id stored in it.
        Bundle args=fragment.getArguments();
        if(args==null){
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }

    public void startSettings() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, settingsFragment).addToBackStack(null).commit();
    }

    public void startFacebookPage() {
        String urlFb = "https://www.facebook.com/" + "example-calculator-page";
        String facebookUrlScheme = "fb://page/" + "example-calculator-page";

        try {
            // The app link format depends on the installed Facebook app's version code. Any
            // exception, such as the app not being installed, falls back to the web address.
            int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + urlFb);

                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { //older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrlScheme)));
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlFb))); //normal web url
        }
    }

    public void startInstagramPage() {
        Uri uri = Uri.parse("https://www.instagram.com/example_account/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // This restricts the intent to the Instagram app; if that app is missing, startActivity
        // throws ActivityNotFoundException and the plain URL is opened by any handler.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_account/")));
        }
    }

    public void startAppOnPlayStore(String appPackageName) {
        try {
            // Tries the store app's market: scheme first, then falls back to the https store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void restartActivity() {
        Intent intent = getIntent();
        // Finishing and restarting with the same Intent recreates the activity, so onCreate runs
        // again and reapplies the language.
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The fragment currently shown in the container decides how the back press is handled.
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if(old instanceof RedactorFragment){
            // Leaving the editor first saves its element through the adapter, then reloads the
            // list from the database.
            formulaAdapter.updateListElement(redactorFragment.getListElement());
            formulaAdapter.updateList();
        }

        // The list screen is the root; popping it would leave main_container empty, so the
        // activity finishes instead, unless the press only closed the list's chooser.
        if (old instanceof ListFragment) {
            if (((ListFragment) old).onBackPress() != 0)
                finish();
            return;
        }
        if (old instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) old;
            // The fragment returns how many back-stack entries to pop: 0 swallows the press, and
            // 2, for example, pops twice.
            Integer steps = fragment.onBackPress();
            for(int k=0;k<steps;k++){
                super.onBackPressed();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag the share target's activity is cleared when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Special Expression Calculator");

        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=az.lormeren.jalsanix.calculator");

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        menuItem.setChecked(true);
        mDrawerLayout.closeDrawers();

        // An id not listed here only closes the drawer.
        switch (menuItem.getItemId()){
            case R.id.nav_facebook_page:
                startFacebookPage();
                break;
            case R.id.nav_info:
                startAbout();
                break;
            case R.id.nav_instagram_page:
                startInstagramPage();
                break;
            case R.id.nav_manage:
                startSettings();
                break;
            case R.id.nav_rate_playstore:
                startAppOnPlayStore(getPackageName());
                break;
            case R.id.nav_share:
                shareTextUrl();
                break;
        }
        return false;
    }

}
