// Stand-in for Firebase Storage's StorageTask (not available here); only the members the app calls.
package com.google.firebase.storage;

public class StorageTask {
    /** Runs the task's next step; the stand-in has no transfer to run. */
    public static void f(StorageTask task) {
    }
}
