// Stand-in for the Facebook SDK's on-device model manager (not available here): no model is ever downloaded.
package com.facebook.appevents.ml;

/**
 * Runs the SDK's on-device models. No model is ever loaded here, so every prediction answers
 * null, as the SDK does for a task whose model is not loaded.
 */
public final class ModelManager {
    /** The tasks a model can serve. */
    public enum Task {
        MTML_INTEGRITY_DETECT
    }

    /** One model entry of a task: its use case (a), rule file address (c) and version (d). */
    public static final class a_2 {
        public String a;
        public String c;
        public int d;
    }

    private ModelManager() {
    }

    /**
     * One prediction per text (with its dense feature vector), or null when the task's model is
     * not loaded.
     */
    public static String[] predict(Task task, float[][] denses, String[] texts) {
        return null;
    }
}
