/*
 * Turns a Button into a 60-second countdown before the verification code can be requested again.
 * startCountdown disables the button and posts MSG_START; the handler then schedules a TimerTask
 * that posts MSG_TICK every 1000 ms from the Timer's thread. Each tick is handled on the handler's
 * thread, which decrements secondsLeft and relabels the button until it reaches zero and resets.
 * cancelCountdown stops early and restores the same reset state.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.beldalio.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信验证码按钮的封装类
 */
public class CountdownButton {
    /**
     * First tick fires at once, so the label shows 59 down to 1, and the 60th tick resets to 60.
     */
    private int secondsLeft = 60;
    private static final int MSG_START = 2;
    private static final int MSG_TICK = 1;

    private Timer timer = new Timer();

    private Button button;
    private Context context;
    private boolean started = false;
    private boolean counting = false;

    public CountdownButton(Button button, Context context){
        this.button = button;
        this.context = context;
        if(this.button.isEnabled()){
            this.button.setTextColor(ENABLED_TEXT_COLOR);
        }else{
            this.button.setTextColor(DISABLED_TEXT_COLOR);
        }
    }

    /**
     * Field initializers run before the constructor body, so these colors are already set when the
     * constructor reads them.
     */
    private final int ENABLED_TEXT_COLOR = 0xffa6926b;
    private final int DISABLED_TEXT_COLOR = 0xff777777;

    public void startCountdown(){
        button.setEnabled(false);
        counting = true;
        button.setTextColor(DISABLED_TEXT_COLOR);
        handler.sendEmptyMessage(MSG_START);
    }

    public void cancelCountdown(){
        if(timer != null) {
            timer.cancel();
        }
        // A cancelled Timer can't schedule again, so a fresh one is needed for the next start.
        timer = new Timer();
        // Drops queued ticks so that none decrements the counter after it is reset.
        handler.removeCallbacksAndMessages(null);
        counting = false;
        secondsLeft = 60;
        setButtonEnabled(true);
        button.setText(R.string.quick_login_get_verifycode);
    }

    public void setButtonEnabled(boolean isEnabled){
        button.setEnabled(isEnabled);
        if(isEnabled){
            button.setTextColor(ENABLED_TEXT_COLOR);
        }else{
            button.setTextColor(DISABLED_TEXT_COLOR);
        }
    }

    public boolean isCounting(){
        return counting;
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper; the TimerTask reaches the
     * button only through messages.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_TICK:
                    secondsLeft--;
                    if(secondsLeft > 0){
                        button.setText(context.getString(R.string.quick_login_reget) + "（" + secondsLeft + "）");
                    }else{
                        timer.cancel();
                        timer = new Timer();
                        button.setEnabled(true);
                        counting = false;
                        button.setTextColor(ENABLED_TEXT_COLOR);
                        button.setText(R.string.quick_login_get_verifycode);
                        secondsLeft = 60;
                    }
                    break;

                case MSG_START:
                    // tick once per second, starting immediately
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = MSG_TICK;
                            handler.sendMessage(message);
                        }
                    }, 0, 1000);
                    break;
            }
        }
    };
}
