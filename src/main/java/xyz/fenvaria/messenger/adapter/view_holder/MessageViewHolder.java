package xyz.fenvaria.messenger.adapter.view_holder;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.actions.ActionClickListener;
import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * One message of a conversation: a bubble with its text or picture (sent ones at the end, in the
 * accent colour), and its time with the state of a sent one (sending, delivered, not sent). A tap
 * on a picture opens it full screen.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout bubble;
    public final TextView text;
    public final ImageView media;
    public final TextView time;
    public Message message;

    public MessageViewHolder(View itemView) {
        super(itemView);
        bubble = itemView.findViewById(R.id.ll_message_bubble);
        text = itemView.findViewById(R.id.tv_message_text);
        media = itemView.findViewById(R.id.iv_message_media);
        time = itemView.findViewById(R.id.tv_message_time);
        // Kind 17 of the action listener routes to onMediaSelect.
        media.setOnClickListener(new ActionClickListener(this, 17));
    }

    public void bind(Message message) {
        this.message = message;
        boolean received = message.getType() == Message.TYPE_RECEIVED;
        int gravity = received ? Gravity.START : Gravity.END;
        ((LinearLayout) itemView).setGravity(gravity);
        bubble.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                received ? R.color.screens_placeholder : R.color.screens_accent));
        text.setTextColor(ContextCompat.getColor(itemView.getContext(),
                received ? R.color.screens_text : R.color.screens_on_accent));
        if (MimeType.INSTANCE.isStaticImage(message.getMimeType())) {
            media.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            Glide.with(media).load(message.getData()).into(media);
        } else {
            media.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(message.getData());
            routeWebLinks(text);
        }
        String when = DateUtils.formatDateTime(itemView.getContext(), message.getTimestamp(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        int status = message.getType() == Message.TYPE_SENDING ? R.string.message_status_sending
                : message.getType() == Message.TYPE_DELIVERED ? R.string.message_status_delivered
                : message.getType() == Message.TYPE_ERROR ? R.string.message_status_failed : 0;
        time.setText(status == 0 ? when : when + " · " + itemView.getContext().getString(status));
    }

    /**
     * A web link of the text opens in the app's browser (ArticleIntent, a custom tab) while the
     * internal browser setting is on, else in the system's.
     */
    private static void routeWebLinks(TextView view) {
        if (!(view.getText() instanceof Spannable)) {
            return;
        }
        Spannable shown = (Spannable) view.getText();
        for (URLSpan span : shown.getSpans(0, shown.length(), URLSpan.class)) {
            if (!span.getURL().startsWith("http")) {
                continue;
            }
            int start = shown.getSpanStart(span);
            int end = shown.getSpanEnd(span);
            shown.removeSpan(span);
            shown.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    Context context = widget.getContext();
                    if (Settings.INSTANCE.getInternalBrowser()) {
                        new ArticleIntent.Builder(context, null)
                                .setTheme(Settings.INSTANCE.isCurrentlyDarkTheme(context) ? 2 : 1).build()
                                .launchUrl(context, Uri.parse(getURL()));
                    } else {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void onMediaSelect(MessageViewHolder holder, View view) {
        Message message = holder.message;
        if (message != null && MimeType.INSTANCE.isStaticImage(message.getMimeType())) {
            ImageViewerActivity.start(view.getContext(), message.getData());
        }
    }

    /** No dialog of this message row routes its buttons here in this build; the dialog closes itself. */
    public static void onMessageDialogClick(MessageViewHolder holder, DialogInterface dialog, int which) {
    }

    /** No deferred step of a message row is posted in this build (FragmentActionRunnable kind 3). */
    public static void runFragmentAction(MessageViewHolder holder) {
    }
}
