/*
 * Tests the quick responses settings page. Typing into the new-response field and tapping add must
 * grow the list by one and store the text. A response added just before the back button is pressed
 * must still be saved, even though the page has already been removed by then.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.SettingsPageTestCase;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class QuickResponseFragmentTest extends SettingsPageTestCase {
    @Test
    public void theAddButtonSavesTheTypedResponseAndListsIt() {
        QuickResponseFragment page = openPage(R.string.quick_responses, QuickResponseFragment.class);
        Context context = page.requireContext();
        RecyclerView list = page.requireView().findViewById(R.id.rv_quick_response);
        // The baseline is taken only after the adapter count matches the stored templates, so any
        // responses already stored are counted in it.
        waitUntil(() -> list.getAdapter().getItemCount() == DataSource.INSTANCE.getTemplatesAsList(context).size());
        int before = list.getAdapter().getItemCount();
        ((EditText) page.requireView().findViewById(R.id.et_quick_response_new)).setText("On my way");
        page.requireView().findViewById(R.id.tv_quick_response_add).performClick();
        // One add must produce exactly one new row.
        waitUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertTrue(DataSource.INSTANCE.getTemplatesAsList(context).stream().anyMatch(t -> "On my way".equals(t.getText())));
    }

    @Test
    public void aResponseAddedJustBeforeLeavingThePageIsStillSaved() {
        QuickResponseFragment page = openPage(R.string.quick_responses, QuickResponseFragment.class);
        // The application context is kept because the fragment is detached below, and storage is
        // still read after that.
        Context context = page.requireContext().getApplicationContext();
        ((EditText) page.requireView().findViewById(R.id.et_quick_response_new)).setText("Call you later");
        page.requireView().findViewById(R.id.tv_quick_response_add).performClick();
        settings.findViewById(R.id.iv_settings_back).performClick();
        // Running pending transactions removes the page at once, so the save is shown to finish
        // after the fragment is gone.
        settings.getSupportFragmentManager().executePendingTransactions();
        assertFalse(page.isAdded());

        // The save may land after the page is removed, so storage is polled instead of checked
        // once.
        waitUntil(() -> DataSource.INSTANCE.getTemplatesAsList(context).stream().anyMatch(t -> "Call you later".equals(t.getText())));
        idle();
        // Back from the quick responses page leads to the global settings page.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container) instanceof GlobalSettingFragment);
    }
}
