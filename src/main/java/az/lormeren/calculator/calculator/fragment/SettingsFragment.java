/*
 * Builds the settings screen, with three drop-down popups for language, calculation mode and font,
 * each opened from a button in the hosting activity. onViewCreated builds the popups in the order
 * language, calc mode, fonts, and each builder wires two listeners: one on the activity button
 * that shows the popup under it, and one on every button inside the popup that stores the chosen
 * value. The chosen values go to shared properties: PropertyHolder.CALC_TYPE for the mode, and
 * Properties.LANGUAGE, LANGUAGE_DISPLAY and FONT for the others. Changing the language or font
 * restarts the activity, while a mode change only relabels its button.
 */
package az.lormeren.calculator.calculator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import az.lormeren.calculator.calculator.ActivityInterface;
import az.lormeren.calculator.calculator.ArrayUtil;
import az.lormeren.calculator.calculator.GlobalMethods;
import az.lormeren.calculator.calculator.MyPopup;
import az.lormeren.calculator.calculator.PropertyHolder;
import az.lormeren.jalsanix.calculator.R;

import com.lormeren.android.app.Properties;
import com.jalsanix.vmachine.element.holders.ValueType;

public class SettingsFragment extends BaseFragment {
	/**
	 * The three popups stay null until onViewCreated builds them, so any code that reaches them
	 * earlier must check for null, as disablePopups does.
	 */
	MyPopup popupMenu=null;
	MyPopup popupMenuCalcMode=null;
	MyPopup popupMenuFonts=null;

	public SettingsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Font setup is wrapped separately because listing the assets can throw. If it fails,
		// popupMenuFonts may stay null while the other two popups still work.
		initLanguagesList();
		initCalcMode();
		try {
			initFonts();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the label of the popup entry that matches the stored type onto the activity button,
	 * so the popup must already exist. A type matching none of the cases leaves the button text
	 * unchanged.
	 */
	private void initCalcTypeButtons() {
		Button buttonTypeCalc=getActivity().findViewById(R.id.calcModeButton);
		// calc types: 0 mixed, 1 decimal, 2 improper, 3 degree
		switch (PropertyHolder.CALC_TYPE.get()) {
		case ValueType.TYPE_MIXED_FRACTION:
			buttonTypeCalc.setText(((Button)popupMenuCalcMode.getView().findViewById(R.id.buttonMixed)).getText());
			break;

		case ValueType.TYPE_IMPROPER_FRACTION:
			buttonTypeCalc.setText(((Button)popupMenuCalcMode.getView().findViewById(R.id.buttonImproper)).getText());
			break;
		case ValueType.TYPE_DECIMAL:
			buttonTypeCalc.setText(((Button)popupMenuCalcMode.getView().findViewById(R.id.buttonDecimal)).getText());				
			break;
		case ValueType.TYPE_DEGRE:
			buttonTypeCalc.setText(((Button)popupMenuCalcMode.getView().findViewById(R.id.buttonDegre)).getText());				
			break;
		}
	}

	private void initCalcMode() {
		// The popup has to be created before initCalcTypeButtons runs, because that method reads
		// the labels from this popup's view.
		popupMenuCalcMode=new MyPopup(getActivity(),R.layout.menu_calcmode);
	    final Button buttonTypeCalc=getActivity().findViewById(R.id.calcModeButton);
		initCalcTypeButtons();
	    popupMenuCalcMode.getPopupWindow().setWidth(LayoutParams.MATCH_PARENT);
		buttonTypeCalc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View anchor) {
		    	popupMenuCalcMode.getPopupWindow().showAsDropDown(anchor);
				
			}
		});
		
		GlobalMethods.setViewButtonsEvent(popupMenuCalcMode.getView(), new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// An id matching none of the cases leaves CALC_TYPE as it was, yet the button is
				// still relabelled and the popup closed.
				switch (view.getId()) {
				case R.id.buttonMixed:
					PropertyHolder.CALC_TYPE.set(ValueType.TYPE_MIXED_FRACTION);
					break;

				case R.id.buttonImproper:
					PropertyHolder.CALC_TYPE.set(ValueType.TYPE_IMPROPER_FRACTION);
					break;
				case R.id.buttonDecimal:
					PropertyHolder.CALC_TYPE.set(ValueType.TYPE_DECIMAL);
					break;
				case R.id.buttonDegre:
					PropertyHolder.CALC_TYPE.set(ValueType.TYPE_DEGRE);
					break;

				default:
					break;
				}
				initCalcTypeButtons();
				popupMenuCalcMode.dismiss();
				
			}
		});

	}
	private void initLanguagesList(){

		popupMenu=new MyPopup(getActivity(),R.layout.menu_language);
	    final Button languageList=	getActivity().findViewById(R.id.spinnerLanguage);
	    languageList.setText(Properties.LANGUAGE_DISPLAY.get());
	    popupMenu.getPopupWindow().setWidth(LayoutParams.MATCH_PARENT);
		languageList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View anchor) {
		    	popupMenu.getPopupWindow().showAsDropDown(anchor);
				
			}
		});
	    GlobalMethods.setViewButtonsEvent(popupMenu.getView(), new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each language button carries its language tag as its view tag. The compare
				// ignores case, so choosing the current language again only closes the popup and
				// does not restart.
				String langTag=view.getTag().toString();
				if(!Properties.LANGUAGE.get().equalsIgnoreCase(langTag)){
					Properties.LANGUAGE.set(langTag);
					// The button's own text is stored as the display name, which initLanguagesList
					// shows on the selector after the restart.
					Properties.LANGUAGE_DISPLAY.set(((Button)view).getText().toString());
					((ActivityInterface)getActivity()).restartActivity();					
				}		
				popupMenu.dismiss();
			}
		});
	}
	private Button getButton(String tag){
		ViewGroup vg=popupMenuFonts.getView().findViewById(R.id.fontsMenu);
		int size=vg.getChildCount();
		for(int i=0;i<size;i++){
			View v=vg.getChildAt(i);
		   if(v instanceof Button && v.getTag().equals(tag))
			   return (Button)v;
		   else if(v instanceof ViewGroup)
			   return getButton(tag);
		}
		return null;
		
	}

	private void initFonts() throws Exception{

		String[] sfonts=getActivity().getAssets().list("font");
		// A dash entry is put first in the list, so the first popup button always stands for no
		// asset font. A stored font containing "--" falls back to that entry.
		String[] fonts=ArrayUtil.concat(new String[]{"--------"},sfonts);
		// The last four characters are cut off, the same trimming applied to the button labels
		// below, so the selector text matches a popup entry.
		String font=Properties.FONT.get().substring(0, Properties.FONT.get().length()-4);
		if(font==null||font.isEmpty()||font.contains("--"))font=fonts[0];
	   
	    popupMenuFonts=new MyPopup(getActivity(),R.layout.menu_font);
	    popupMenuFonts.getPopupWindow().setWidth(LayoutParams.MATCH_PARENT);
	    ViewGroup vg=popupMenuFonts.getView().findViewById(R.id.fontsMenu);
	    int i=0;
	    int size=vg.getChildCount();
	    for(;i<size;i++){
	    	View v=vg.getChildAt(i);
	    	// Child i gets asset name i (shifted by one for the dash entry) as its tag and the
	    	// trimmed name as its text. For example, two assets fill three buttons, and any
	    	// further children are removed.
	    	if(i<fonts.length&&v instanceof Button){
	    	  v.setTag(fonts[i]);
	    	  ((Button)v).setText(fonts[i].substring(0, fonts[i].length()-4));
	    	  
	    	  
	    	}
	    	else {
	    	vg.removeView(v);
	    	// The next child has moved into this index.
	    	i--; size--;
	    	}
	    }
	    Button fontSelector=	getActivity().findViewById(R.id.buttonFonts1);
	    fontSelector.setText(font);
	    fontSelector.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View anchor) {
				popupMenuFonts.getPopupWindow().showAsDropDown(anchor);
			}
	    	
	    });
	    GlobalMethods.setViewButtonsEvent(popupMenuFonts.getView(), new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String font=view.getTag().toString();
				// The full asset name from the tag is what gets stored, so the later substring on
				// Properties.FONT again yields the shown label.
				if(!Properties.FONT.get().equalsIgnoreCase(font)){
					Properties.FONT.set(font);
					((ActivityInterface)getActivity()).restartActivity();
				}
				popupMenuFonts.dismiss();
			}
		});
	}
	private void disablePopups(){
		if(popupMenu!=null)
			popupMenu.dismiss();
		if(popupMenuCalcMode!=null)
			popupMenuCalcMode.dismiss();
		if(popupMenuFonts!=null)
			popupMenuFonts.dismiss();
	}



	@Override
	public Integer onBackPress() {
		// Open popups are dismissed first so none is left on screen after the back press is
		// handled.
		disablePopups();
		return super.onBackPress();
	}

}
