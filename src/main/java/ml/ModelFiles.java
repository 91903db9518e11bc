package ml;

import java.io.File;

/** Where downloaded model files are kept (the app's files folder, set at start). */
public final class ModelFiles {
    public static File directory;

    private ModelFiles() {
    }

    public static File getDirectory() {
        return directory;
    }
}
