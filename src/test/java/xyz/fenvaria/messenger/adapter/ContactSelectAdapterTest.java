/*
 * Checks contact picking on the block list screen. Two device contacts are added, one of them with
 * a received text. The add button and the first entry of the choice dialog open the contact
 * picker. Checking one row and confirming blocks that number, and its conversation is marked
 * blocked. The device contacts, the stored text, dialogOf and rowOf come from AppTestCase.
 */
package xyz.fenvaria.messenger.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class ContactSelectAdapterTest extends AppTestCase {

    @Test
    public void contactsCheckedInTheirRowsAreBlockedWithTheirConversation() {
        Application app = RuntimeEnvironment.getApplication();
        addDeviceContact(app, "Ada Lovelace", "+15550199");
        addDeviceContact(app, "Grace Hopper", "+15550188");
        long conversationId = storeReceivedText(app, "+15550188", "Hi");
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        block.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(block, "PrivateSelectDialog");
        choice.getListView().performItemClick(null, 0, 0);
        Dialog picker = dialogOf(block, "NewContactListFragment");

        RecyclerView rows = picker.findViewById(R.id.rv_new_contact_list);
        View first = rowOf(rows, 0);
        View second = rowOf(rows, 1);
        // The row order is not assumed; the test takes whichever of the two rows shows the name.
        View grace = "Grace Hopper".contentEquals(((TextView) first.findViewById(R.id.name)).getText()) ? first : second;
        // The letter avatar shows the name's first letter.
        assertEquals("G", ((TextView) grace.findViewById(R.id.image_letter)).getText().toString());
        // Checkbox, row, row: if each tap toggles, the state goes on, off, on, and the assert
        // below needs it checked at the end.
        grace.findViewById(R.id.cb_select).performClick();
        grace.performClick();
        grace.performClick();
        assertTrue(((CheckBox) grace.findViewById(R.id.cb_select)).isChecked());
        // The other contact's row stays unchecked.
        assertFalse(((CheckBox) (grace == first ? second : first).findViewById(R.id.cb_select)).isChecked());
        picker.findViewById(R.id.tv_new_contact_done).performClick();

        // Blocking runs asynchronously, so the test polls until the conversation reads as blocked.
        waitUntil(() -> DataSource.INSTANCE.getConversation(app, conversationId).getBlocked());
        assertEquals(1, DataSource.INSTANCE.getBlacklistsAsList(app).size());
        // Exactly one blacklist entry exists, and it holds the checked contact's number.
        assertEquals("+15550188", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());
    }
}
