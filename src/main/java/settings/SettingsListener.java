package settings;

/** Told that settings changed and the page should show them again. */
public interface SettingsListener {
    void refreshSettings();
}
