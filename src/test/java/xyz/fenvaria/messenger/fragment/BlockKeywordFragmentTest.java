/*
 * Drives the block screen's keyword page starting from an empty blacklist. The add row inside the
 * empty view opens an input dialog, and the typed phrase is saved and listed. Tapping that
 * phrase's row and confirming removes it, so the empty view comes back and the stored blacklist is
 * empty again.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class BlockKeywordFragmentTest extends AppTestCase {

    @Test
    public void aKeywordIsAddedFromSpamKeywordsAndRemovedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        block.findViewById(R.id.rl_keyword_container).performClick();
        waitUntil(() -> block.findViewById(R.id.ll_add_container) != null
                && block.findViewById(R.id.rv_block_keyword_container) != null);
        // The empty view is found through the list's root view. With nothing stored it must become
        // visible before the add row inside it can be tapped.
        View empty = block.findViewById(R.id.rv_block_keyword_container).getRootView().findViewById(R.id.empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        ((View) empty.findViewById(R.id.ll_add_container)).performClick();
        // The input dialog can show after a delay, so the test waits for it. It is the AppCompat
        // dialog, unlike the framework dialog used for removal below.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_number)).setText("lottery");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = block.findViewById(R.id.rv_block_keyword_container);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The typed phrase must be saved and drawn as the first row's text.
        assertEquals("lottery", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the only keyword brings the empty view back, and that is the wait condition
        // before storage is checked.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(DataSource.INSTANCE.getBlacklistsAsList(app).isEmpty());
    }
}
