/*
 * Lists what fragments may ask of their host activity: opening each screen, where the Integer
 * argument is the id of a stored expression, external links, a restart, and access to the shared
 * FormulaAdapter.
 */
package az.lormeren.calculator.calculator;

import androidx.fragment.app.Fragment;

import az.lormeren.calculator.adapter.FormulaAdapter;

public interface ActivityInterface {
	void startMain( Integer listElement);
	void startRedactor( Integer listElement);
	void startCalc( Integer listElement);
	void startGraphic( Integer listElement);
	void startAbout();
	void startSettings();
	void startFacebookPage();
	void startInstagramPage();
	void startAppOnPlayStore(String appPackageName);
	void restartActivity();

	FormulaAdapter getFormulaAdapter();
	void onStartFragment(Fragment fragment);

}
