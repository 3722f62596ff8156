/*
 * Builds a full-width popup from the dialog_popwindow layout that has a confirm view and a cancel
 * view, and shows it as a drop-down under a given view. Confirming posts an empty message with
 * what = 8 to the handler passed in, then dismisses. Cancelling only dismisses. The popup is built
 * once in the constructor, so showAt can be called again on the same instance.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beldalio.app.R;

public class ConfirmPopup {

	private Context context;
	private PopupWindow popupWindow;
	private ConfirmPopup wrapper;
	private Handler handler;

	public ConfirmPopup(final Context context, final Handler handler) {

		this.context = context;
		this.handler = handler;

		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_popwindow, null);
		View sureButton = linearLayout.findViewById(R.id.txt_popwindow_sure);
		View cancelButton = linearLayout.findViewById(R.id.txt_popwindow_cancle);
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is posted before dismissal, and the value 8 must match what the
				// handler's owner checks for.
				handler.sendEmptyMessage(8);
				popupWindow.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable, so it takes focus. The width fills the
		// parent and the height wraps the inflated layout.
		popupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// Color 0 is fully transparent. Together with outside-touchable, this lets a touch outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAt(View v) {
		popupWindow.showAsDropDown(v, 0, 0);
	}
}
