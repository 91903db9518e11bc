/*
 * Robolectric tests of the contacts screen, using device contacts seeded through addDeviceContact.
 * The first test reaches ContactActivity from a row of the main page's bottom module list and taps
 * a contact. It then hands the intent the contacts screen starts back to the main page with
 * newIntent and waits for the message list of that number's conversation. The other tests check
 * the insert-contact request and the refresh after its result, plus search, and that the avatar
 * starts a VIEW intent on a contacts URI.
 */
package xyz.fenvaria.messenger.feature.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class ContactActivityTest extends AppTestCase {

    @Test
    public void contactsModuleListsTheDeviceContactsAndOpensAConversation() {
        Application app = RuntimeEnvironment.getApplication();
        addDeviceContact(app, "Ada Lovelace", "+15550199");
        ActivityController<AppMainActivity> page = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity main = page.get();
        RecyclerView modules = main.findViewById(R.id.rv_messenger_bottom_module);
        // Row 1 of the bottom module list is the one that starts the contacts screen. Robolectric
        // does not launch started activities, so the intent is taken with nextStarted and the
        // activity is built by hand.
        rowOf(modules, 1).performClick();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class,
                nextStarted(main, ContactActivity.class)).setup().get();

        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        // The list fills asynchronously, so the test waits for a bound row at position 0 before
        // reading it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ada Lovelace",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_name)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-slot array lets the lambda store the intent it finds, because locals captured by a
        // lambda must be effectively final.
        Intent[] open = new Intent[1];
        waitUntil(() -> (open[0] = nextStarted(contacts, AppMainActivity.class)) != null);
        // The main page, brought back over the contacts, shows the conversation.
        page.newIntent(open[0]);
        // The id is looked up after the tap has been handled. The wait then passes only when the
        // shown message list fragment belongs to that number's conversation.
        long conversationId = DataSource.INSTANCE.findConversationId(app, "+15550199");
        waitUntil(() -> main.getNavController().findMessageListFragment() != null
                && main.getNavController().findMessageListFragment().getConversationId() == conversationId);
    }

    @Test
    public void anAddedContactIsFoundBySearch() {
        Application app = RuntimeEnvironment.getApplication();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contacts.findViewById(R.id.iv_contact_add).performClick();
        ShadowActivity.IntentForResult insert = shadowOf(contacts).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.intent.getType());

        addDeviceContact(app, "Grace Hopper", "+15550188");
        // The contact is seeded before RESULT_OK is delivered, so the refresh that the result
        // triggers can see it. The search is first awaited in the data source, so the UI search
        // below does not race the reload.
        shadowOf(contacts).receiveResult(insert.intent, Activity.RESULT_OK, null);
        waitUntil(() -> !DataSource.INSTANCE.searchContactAsList(app, "Grace").isEmpty());
        contacts.findViewById(R.id.ll_contact_search).performClick();
        ((EditText) contacts.findViewById(R.id.et_contact_search)).setText("Grace");
        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        // Waiting for exactly one item proves the search filtered the list down to the new contact
        // before its number is read.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("+15550188",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_number)).getText().toString());
    }

    @Test
    public void theAvatarOpensTheContactsDetails() {
        Application app = RuntimeEnvironment.getApplication();
        addDeviceContact(app, "Ada Lovelace", "+15550199");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_contact_avatar).performClick();

        Intent details = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        // The trailing numeric id is stripped, so the check holds whatever row id the seeded
        // contact received.
        assertEquals(ContactsContract.Contacts.CONTENT_URI.toString(), details.getData().toString().replaceAll("/\\d+$", ""));
    }
}
