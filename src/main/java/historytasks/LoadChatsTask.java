package historytasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welvelix.chatai.model.Message;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import storage.ChatRecordFiles;

/**
 * Reads every chat record and gives each chat a title: the text of its first message.
 */
public class LoadChatsTask extends AsyncTask<Void, Void, Map<String, String>> {

    public interface Listener {
        void onChatsLoaded(Map<String, String> titles);
    }

    private final Context context;
    public Listener listener;

    public LoadChatsTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        Map<String, String> titles = new HashMap<>();
        File[] files = new File(ChatRecordFiles.getStorageDir(context), "record").listFiles();
        if (files == null) {
            return titles;
        }
        Gson gson = new Gson();
        for (File file : files) {
            try (Reader reader = new FileReader(file)) {
                Message[] messages = gson.fromJson(reader, Message[].class);
                if (messages != null && messages.length > 0) {
                    titles.put(file.getName(), messages[0].getMsg());
                }
            } catch (Exception e) {
                // An unreadable record keeps its id as title.
            }
        }
        return titles;
    }

    @Override
    protected void onPostExecute(Map<String, String> titles) {
        if (listener != null) {
            listener.onChatsLoaded(titles);
        }
    }
}
