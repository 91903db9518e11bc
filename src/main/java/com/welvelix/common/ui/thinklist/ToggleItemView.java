package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import thinkitem.ThinkItem;

/**
 * A settings row with a switch. A tap on the row or the switch asks the listener first (it may
 * refuse), then flips the switch and tells the listener the new state.
 */
public class ToggleItemView extends ThinkItem {

    public interface OnToggleButtonClickListener {
        boolean beforeToggleButtonSwitched(View view, int position, int itemId, boolean isOn);

        void afterToggleButtonSwitched(View view, int position, int itemId, boolean isOn);
    }

    private final Switch mSwitch;
    private OnToggleButtonClickListener mListener;

    public ToggleItemView(Context context, int itemId, String title, boolean isOn) {
        super(context, itemId, title);
        mSwitch = new Switch(context);
        mSwitch.setChecked(isOn);
        // The row handles the tap, so the switch itself only shows the state.
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        getEndContainer().addView(mSwitch);
        setOnClickListener(v -> toggle());
    }

    public void setToggleButtonClickListener(OnToggleButtonClickListener listener) {
        mListener = listener;
    }

    /** Shows the state without asking or telling the listener. */
    public void setToggleButtonStatus(boolean isOn) {
        mSwitch.setChecked(isOn);
    }

    /** A disabled switch is dimmed and ignores taps. */
    public void setToggleButtonEnable(boolean enable) {
        mSwitch.setEnabled(enable);
    }

    private void toggle() {
        if (!mSwitch.isEnabled()) {
            return;
        }
        boolean newState = !mSwitch.isChecked();
        if (mListener != null && !mListener.beforeToggleButtonSwitched(this, getPosition(), getItemId(), newState)) {
            return;
        }
        mSwitch.setChecked(newState);
        if (mListener != null) {
            mListener.afterToggleButtonSwitched(this, getPosition(), getItemId(), newState);
        }
    }
}
