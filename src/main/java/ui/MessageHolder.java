/*
 * Holds one chat bubble: the constructor picks the text view of whichever layout was inflated and
 * wires one shared click handler, and bind stores the message that handler reports and shows the
 * attention icon only for USER_NOT_NET messages.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;

import xyz.fenvaria.messenger.R;

/** One chat bubble; its text view and the "not sent" icon report taps to the listener. */
public class MessageHolder extends RecyclerView.ViewHolder {

    public interface Listener {
        void onViewClicked(View view, int position, String message);
    }

    private final TextView textView;
    private final View attentionView;
    private final Listener listener;
    private Message message;

    public MessageHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        View userText = itemView.findViewById(R.id.tv_user_msg);
        // User layouts carry tv_user_msg and robot layouts carry tv_robot_msg, so this fallback
        // lets one holder class serve both view types.
        textView = (TextView) (userText != null ? userText : itemView.findViewById(R.id.tv_robot_msg));
        attentionView = itemView.findViewById(R.id.iv_attention);
        View.OnClickListener click = v -> {
            if (message != null) {
                // The position is read at tap time, so it follows moves made after binding.
                this.listener.onViewClicked(v, getBindingAdapterPosition(), message.getMsg());
            }
        };
        textView.setOnClickListener(click);
        if (attentionView != null) {
            attentionView.setOnClickListener(click);
        }
    }

    public void bind(Message message) {
        this.message = message;
        textView.setText(message.getMsg());
        if (attentionView != null) {
            // Set on every bind because recycled holders keep the visibility left by their
            // previous message.
            attentionView.setVisibility(message.getMessageType() == MessageType.USER_NOT_NET ? View.VISIBLE : View.GONE);
        }
    }
}
