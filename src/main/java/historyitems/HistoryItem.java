package historyitems;

/**
 * One saved AI chat: its id (the record file name), when it was last changed and a title taken
 * from its first message.
 */
public class HistoryItem {
    public final String chatId;
    public final long updateTime;
    public String title;

    public HistoryItem(String chatId, long updateTime) {
        this.chatId = chatId;
        this.updateTime = updateTime;
    }
}
