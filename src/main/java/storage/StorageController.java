package storage;

/** The app's storage controller; so far only its log tag is registered (AppThLogRegister). */
public final class StorageController {
    private StorageController() {
    }
}
