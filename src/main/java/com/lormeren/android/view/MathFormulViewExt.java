/*
 * Formula view that, in every constructor, applies the font stored in the FONT preference to its
 * formula paints; in edit mode the paints keep their default typeface.
 */
package com.lormeren.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lormeren.android.app.Properties;
import com.jalsanix.view.MathFormulView;

public class MathFormulViewExt extends MathFormulView {

	public MathFormulViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MathFormulViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MathFormulViewExt(Context context) {
		super(context);
		init();
	}

	private void init() {
		System.out.println("::::"+Properties.FONT.getTypeface());
		if (isInEditMode())
			return;
		getMathFormulPaints().setTypeface(Properties.FONT.getTypeface());

	}

}
