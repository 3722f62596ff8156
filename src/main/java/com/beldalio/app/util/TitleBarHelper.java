package com.beldalio.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;

/**
 * Fills the common title bar (layout_common_title): the title text, and a back arrow that closes
 * the screen.
 */
public class TitleBarHelper {

	/**
	 * The activity's layout must contain img_common_title_back and txt_common_title, or
	 * findViewById returns null here.
	 */
	public static void setTitle(final Activity activity, String title) {
		activity.findViewById(R.id.img_common_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		((TextView) activity.findViewById(R.id.txt_common_title)).setText(title);
	}

	public static void setTitle(Activity activity, int titleResource) {
		// titleResource is a string resource id, resolved through the activity.
		setTitle(activity, activity.getString(titleResource));
	}
}
