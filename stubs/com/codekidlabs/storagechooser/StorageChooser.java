// Stand-in for the storage-chooser library's StorageChooser (not served by Maven Central); only the members the app calls.
package com.codekidlabs.storagechooser;

public class StorageChooser {
    /** Told the folder the user picked. */
    public interface c {
        void a(String path);
    }
}
