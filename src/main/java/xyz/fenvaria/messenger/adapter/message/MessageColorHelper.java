package xyz.fenvaria.messenger.adapter.message;

import android.graphics.Color;

import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * Colours received message bubbles with the colour of the contact who sent them.
 */
public final class MessageColorHelper {

    private MessageColorHelper() {
    }

    /** Tints the holder's bubble when it shows a received message and the contact has a colour. */
    public static void applyContactColor(MessageViewHolder holder, Contact contact) {
        if (contact == null || contact.getColors() == null || holder.message == null
                || holder.message.getType() != Message.TYPE_RECEIVED) {
            return;
        }
        int color = contact.getColors().getColor();
        // -1 means the contact has no colour of its own.
        if (color != -1) {
            holder.bubble.setBackgroundColor(color);
            holder.text.setTextColor(Color.WHITE);
        }
    }
}
