package xyz.fenvaria.messenger;

import org.junit.Test;

import xyz.fenvaria.messenger.fragment.settings.AboutFragment;
import xyz.fenvaria.messenger.fragment.settings.SettingsPageTestCase;

public class BuildConfigTest extends SettingsPageTestCase {

    @Test
    public void aboutPageShowsTheBuildsVersion() {
        openPage(R.string.about, AboutFragment.class);
        findText(settings.getWindow().getDecorView(), BuildConfig.VERSION_NAME);
    }
}
