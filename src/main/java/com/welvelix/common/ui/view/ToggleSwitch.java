package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that a tap does not flip by itself: its click listener decides, through turnOn and
 * turnOff, and the toggle listener hears each change.
 */
public class ToggleSwitch extends SwitchCompat {
    public interface OnToggleListener {
        void onToggled(ToggleSwitch toggle, boolean isOn);
    }

    public boolean isOn;
    public OnToggleListener toggleListener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }

    /** Shows the state without telling the listener. */
    public void setOn(boolean on) {
        isOn = on;
        setChecked(on);
        jumpDrawablesToCurrentState();
    }

    public void turnOn(boolean animate) {
        turn(true, animate);
    }

    public void turnOff(boolean animate) {
        turn(false, animate);
    }

    private void turn(boolean on, boolean animate) {
        isOn = on;
        setChecked(on);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
        if (toggleListener != null) {
            toggleListener.onToggled(this, on);
        }
    }
}
