package az.lormeren.calculator.calculator;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Wraps an AlertDialog whose content is inflated from a layout resource id. setOnClickListener
 * looks up a view by id inside that content and attaches the listener to it.
 */
public class MyDialog {

	private AlertDialog dialog;
	private View dialogView;

	public MyDialog(Activity activity, int id) {
		// The layout is inflated with no parent because the dialog supplies the container through
		// setView.
		dialogView = activity.getLayoutInflater().inflate(id, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		dialogBuilder.setView(dialogView);
		dialog = dialogBuilder.create();

	}

	public void setOnClickListener(int id, View.OnClickListener listener) {
		dialogView.findViewById(id).setOnClickListener(listener);
	}

	public void dismiss() {
		// Dismissing is a no-op unless the dialog is currently showing.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	public void show() {
		dialog.show();
	}

}
