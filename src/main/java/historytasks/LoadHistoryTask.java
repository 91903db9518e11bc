package historytasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import historyitems.HistoryItem;
import storage.ChatRecordFiles;

/**
 * Lists the saved chat records, newest first, and hands them to its listener on the main thread.
 */
public class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryItem>> {

    public interface Listener {
        void onHistoryLoaded(List<HistoryItem> items);
    }

    private final Context context;
    public Listener listener;

    public LoadHistoryTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<HistoryItem> doInBackground(Void... voids) {
        List<HistoryItem> items = new ArrayList<>();
        File[] files = new File(ChatRecordFiles.getStorageDir(context), "record").listFiles();
        if (files != null) {
            for (File file : files) {
                items.add(new HistoryItem(file.getName(), file.lastModified()));
            }
        }
        Collections.sort(items, (a, b) -> Long.compare(b.updateTime, a.updateTime));
        return items;
    }

    @Override
    protected void onPostExecute(List<HistoryItem> items) {
        if (listener != null) {
            listener.onHistoryLoaded(items);
        }
    }
}
