// Stand-in for the LiteAV demo's com.tencent.liteav.demo.videorecord.TCVideoRecordActivity (not served by the
// registry; a device video recorder): a plain screen that says recording is not available and shows the asked limits.
package com.tencent.liteav.demo.videorecord;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TCVideoRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Video recording is not available ("
                + getIntent().getIntExtra("record_config_min_duration", 0) / 1000 + "-"
                + getIntent().getIntExtra("record_config_max_duration", 0) / 1000 + " s)");
        setContentView(text);
    }
}
