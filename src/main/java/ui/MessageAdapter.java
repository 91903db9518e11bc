package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.chatai.model.Message;
import com.welvelix.chatai.model.MessageType;

import java.util.List;

import xyz.fenvaria.messenger.R;

/**
 * Messages of the AI chat: the user's own texts on one side, answers on the other. Taps on a
 * bubble or on the "not sent" icon go to the listener with the position and text.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

    public interface Listener {
        void onViewClicked(View view, int position, String message);
    }

    public final List<Message> messages;
    public final Listener listener;

    public MessageAdapter(List<Message> messages, Listener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getMessageType() == MessageType.ROBOT ? 1 : 0;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_chat_robot_message : R.layout.item_chat_user_message;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageHolder(view, listener::onViewClicked);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
