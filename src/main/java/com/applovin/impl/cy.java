package com.applovin.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener of the chat message popup, picked by kind: 1 copies the message text to the
 * clipboard and closes the popup.
 */
public final class cy implements View.OnClickListener {
    public final Object message;
    public final Object context;
    public final Object popupWindow;
    public final int kind;

    public cy(Object message, Object context, Object popupWindow, int kind) {
        this.message = message;
        this.context = context;
        this.popupWindow = popupWindow;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context ctx = (Context) context;
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", (String) message));
        }
        ((PopupWindow) popupWindow).dismiss();
    }
}
