package com.beldalio.app.ui.personal_center_ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;

/**
 * Base of the screens whose layout includes layout_tools_bar: binds the toolbar back button and
 * writes the screen title into the toolbar.
 */
public class ToolsBarZhiaiZoneActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleText;

    /**
     * Binds the toolbar of the given activity's content view; call after setContentView.
     */
    protected void initToolsBar(Activity activity) {
        // The content view must include tools_title_tv and tools_left_btn.
        titleText = (TextView) activity.findViewById(R.id.tools_title_tv);
        activity.findViewById(R.id.tools_left_btn).setOnClickListener(this);
    }

    /**
     * Also shows the title in the toolbar once it is bound; setTitle(int) lands here too.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before initToolsBar, the title goes only to the activity.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses keep the back button only if their onClick calls super.onClick.
        if (v.getId() == R.id.tools_left_btn) {
            finish();
        }
    }
}
