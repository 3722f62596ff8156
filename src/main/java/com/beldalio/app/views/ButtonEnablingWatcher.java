package com.beldalio.app.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Watches one of several input fields that share a flags array: marks its slot as filled or not,
 * and enables the button only while every slot is filled.
 */
public class ButtonEnablingWatcher implements TextWatcher {

    private final Button button;
    /**
     * One array is shared by every field of the form, one slot per field. This watcher writes only
     * its own index.
     */
    private final boolean[] flags;
    private final int index;

    public ButtonEnablingWatcher(Button button, boolean[] flags, int index) {
        this.button = button;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text counts as filled, spaces included.
        flags[index] = s.length() > 0;
        boolean allFilled = true;
        for (boolean filled : flags) {
            // A single unfilled slot keeps the button disabled.
            allFilled &= filled;
        }
        button.setEnabled(allFilled);
    }
}
