package com.welvelix.common.ui.view.dialpad;

/** The dial pad. */
public final class DialPadView {
    private DialPadView() {
    }

    /** Told about the dial pad's key presses. */
    public interface OnDialPadListener {
    }
}
