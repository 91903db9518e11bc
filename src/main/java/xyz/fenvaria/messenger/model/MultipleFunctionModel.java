package xyz.fenvaria.messenger.model;

import xyz.fenvaria.messenger.R;

/**
 * The actions of the multi-select bar: icon, label, and the label of the reverse action (unmute,
 * mark as unread, unlock) where there is one.
 */
public enum MultipleFunctionModel {
    Mute(R.drawable.ic_function_mute, R.string.function_mute, R.string.function_unmute),
    MaskAsRead(R.drawable.ic_function_read, R.string.function_mark_as_read, R.string.function_mark_as_unread),
    Copy(R.drawable.ic_function_copy, R.string.function_copy, R.string.function_copy),
    Forward(R.drawable.ic_function_forward, R.string.function_forward, R.string.function_forward),
    Lock(R.drawable.ic_function_lock, R.string.function_lock, R.string.function_unlock);

    private final int imageRes;
    private final int textRes;
    private final int unTextRes;

    MultipleFunctionModel(int imageRes, int textRes, int unTextRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.unTextRes = unTextRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getUnTextRes() {
        return unTextRes;
    }
}
