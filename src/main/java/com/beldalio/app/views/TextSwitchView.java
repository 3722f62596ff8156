package com.beldalio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Shows a set of texts one after another, switching to the next one each period and starting
 * again after the last.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private String[] texts = new String[0];
    private int index;
    private long period;

    private final Runnable switchToNext = new Runnable() {
        @Override
        public void run() {
            if (texts.length > 0) {
                // With 3 texts the index runs 1, 2, 0, 1...
                index = (index + 1) % texts.length;
                setText(texts[index]);
            }
            // This reposts even with no texts, so switching goes on until the callback is removed.
            postDelayed(this, period);
        }
    };

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown; it builds the two views the switcher
        // alternates.
        setFactory(this);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    @Override
    public View makeView() {
        return new TextView(getContext());
    }

    /**
     * Shows the first text at once; an empty array shows nothing.
     */
    public void setTexts(String[] texts) {
        this.texts = texts;
        index = 0;
        // Shown without animation. The index resets, so the next switch shows texts[1]; a null
        // array throws.
        setCurrentText(texts.length > 0 ? texts[0] : null);
    }

    /**
     * Switches to the next text every millis; calling it again restarts the timing.
     */
    public void startSwitching(long millis) {
        period = millis;
        // Removing first leaves at most one pending callback, so repeated calls do not speed
        // switching up.
        removeCallbacks(switchToNext);
        postDelayed(switchToNext, millis);
    }
}
