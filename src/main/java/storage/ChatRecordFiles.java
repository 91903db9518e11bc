package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the AI chat records are kept: one file per chat under "record" in the app's files folder.
 */
public final class ChatRecordFiles {
    private ChatRecordFiles() {
    }

    public static File getStorageDir(Context context) {
        return context.getFilesDir();
    }

    /** Deletes the record file of one chat; a missing file is ignored. */
    public static boolean deleteRecord(String name) {
        File file = new File(new File(getStorageDir(common.AppContext.getContext()), "record"), name);
        return file.delete();
    }
}
