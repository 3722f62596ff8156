/*
 * Shows a confirm dialog that has a message and two buttons, each running its own callback. Each
 * call to show() reads the fields as they stand at that moment, so set the texts and listeners
 * before calling it. A new dialog is built on every call.
 */
package com.beldalio.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beldalio.app.R;

/**
 * Confirm dialog with a message, a negative and a positive button.
 */
public class NativeDialog {

	public interface PositiveClickListener {
		void onClick();
	}

	public interface NegativeClickListener {
		void onClick();
	}

	private Context context;
	private String message;
	private String positiveText;
	private String negativeText;
	private PositiveClickListener positiveListener;
	private NegativeClickListener negativeListener;

	public NativeDialog(Context context, String message) {
		this.context = context;
		this.message = message;
		// The default button texts come from resources; the setters below replace them.
		positiveText = context.getString(R.string.dialog_positive);
		negativeText = context.getString(R.string.dialog_negative);
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveListener(PositiveClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(NegativeClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	/**
	 * Changing a field after show() does not affect a dialog already on screen. Both listeners
	 * must be set before the user taps, because each button calls its listener directly.
	 */
	public void show() {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						positiveListener.onClick();
					}
				})
				.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						negativeListener.onClick();
					}
				})
				.show();
	}
}
