/*
 * Builds a dialog without a title in code: a vertical, centred layout holding a spinner and a text
 * view, with 16dp of padding on each side. Instances come only from createDialog. setMessage
 * returns the dialog so calls can be chained.
 */
package com.so.shenou.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with a message below it.
 */
public class CustomProgressDialog extends Dialog {
	private TextView mMessage;

	private CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 16dp to pixels; for example, density 2.0 gives 32px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		layout.addView(mMessage);
		setContentView(layout);
		// Touches outside the dialog do not cancel it.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		// A tab's activity has no window of its own, so the dialog goes on its parent's.
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String message) {
		mMessage.setText(message);
		return this;
	}
}
