/*
 * Parses the raw sample resource off the main thread into groups of items and passes the list to
 * the listener in onPostExecute. The listener must be set before the task finishes, or the result
 * is dropped.
 */
package sampletasks;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sampledata.SampleGroup;
import sampledata.SampleItem;
import xyz.fenvaria.messenger.R;

/**
 * Reads the sample prompts (raw resource chat_samples: groups with title, tag and items) and hands
 * them to its listener on the main thread.
 */
public class SampleLoadTask extends AsyncTask<Void, Void, List<SampleGroup>> {

    public interface Listener {
        void onSamplesLoaded(List<SampleGroup> groups);
    }

    private final Context context;
    public Listener listener;

    public SampleLoadTask(Context context) {
        // Only the application context is kept, so the task holds no reference to a screen while
        // it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<SampleGroup> doInBackground(Void... voids) {
        List<SampleGroup> groups = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.chat_samples)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            // read returns -1 for an empty stream; Math.max turns that into an empty string, which
            // JSONArray rejects, so the result is an empty list.
            JSONArray array = new JSONArray(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                // A group without an "items" array throws here, so it and every later group are
                // skipped.
                JSONArray itemArray = group.getJSONArray("items");
                List<SampleItem> items = new ArrayList<>();
                for (int k = 0; k < itemArray.length(); k++) {
                    JSONObject item = itemArray.getJSONObject(k);
                    // optString gives "" for a missing title or content.
                    items.add(new SampleItem(item.optString("title"), item.optString("content")));
                }
                groups.add(new SampleGroup(group.optString("title"), group.optString("tag"), group.optString("icon"), items));
            }
        } catch (Exception e) {
            // A broken file leaves the list with what was read so far.
        }
        return groups;
    }

    @Override
    protected void onPostExecute(List<SampleGroup> groups) {
        if (listener != null) {
            listener.onSamplesLoaded(groups);
        }
    }
}
