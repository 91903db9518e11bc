package chat;

/**
 * Adapter contract of the chat history list: a tapped row is reported with its position.
 */
public final class ChatAdapter {
    private ChatAdapter() {
    }

    public interface Listener {
        void onHistoryItemClick(android.view.View view, int position);
    }
}
