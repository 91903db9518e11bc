/*
 * Fixed set of three auto-reply modes. Each is bound at construction to a type string, a drawable
 * resource and a string resource, all read-only through getters.
 */
package com.welvelix.message.common.model;

import xyz.fenvaria.messenger.R;

/**
 * @Description : 自动回复模式model
 */
public enum AutoReplyMode {
    /**
     * 驾车模式
     */
    DRIVE("driving", R.drawable.ic_vector_auto_reply_mode_drive, R.string.auto_reply_mode_drive),

    /**
     * 会议模式
     */
    MEETING("meeting", R.drawable.ic_vector_auto_reply_mode_meeting, R.string.auto_reply_mode_meeting),

    /**
     * 假期模式
     */
    VOCATION("vacation", R.drawable.ic_vector_auto_reply_mode_vacation, R.string.auto_reply_mode_vacation);

    private final int iconResId;
    private final int nameResId;
    /**
     * Lowercase key that differs from the constant name for VOCATION ("vacation"), so match stored
     * values against getType(), not name().
     */
    private final String type;

    AutoReplyMode(String type, int iconResId, int nameResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getType() {
        return type;
    }
}
