/*
 * Checks the quick share page that a send intent opens: shared text sent to a typed number,
 * contact suggestions while the user types, and a shared picture opened in the image viewer, where
 * the status bar is hidden soon after. Each test builds QuickSharePage with its intent, acts on
 * its views, then waits for the asynchronous outcome with idleUntil or waitUntil.
 */
package xyz.fenvaria.messenger.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;

public class QuickSharePageTest extends AppTestCase {
    @Test
    public void aSharedTextGoesToTheTypedNumberOnSend() {
        Context app = RuntimeEnvironment.getApplication();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        QuickSharePage page = Robolectric.buildActivity(QuickSharePage.class, share).setup().get();
        EditText recipient = page.findViewById(R.id.et_quick_share_recipient);
        // idleUntil returns whether the condition held within 500 ms, so focus must reach the
        // recipient field on its own.
        assertTrue(idleUntil(recipient::hasFocus, 500));
        recipient.setText("5550100");
        page.findViewById(R.id.tv_quick_share_send).performClick();
        // Send finishes the page at once; the stored conversation and message are checked
        // afterwards by polling.
        assertTrue(page.isFinishing());
        // Passes once any stored conversation with the typed number holds a message with the
        // shared text.
        waitUntil(() -> DataSource.INSTANCE.getAllConversationsAsList(app).stream().anyMatch(c -> "5550100".equals(c.getPhoneNumbers())
                && DataSource.INSTANCE.getMessagesAsList(app, c.getId()).stream().anyMatch(m -> "Look at this".equals(m.getData()))));
    }

    @Test
    public void typingANameOffersTheMatchingContactAndPickingItFillsItsNumber() {
        Context app = RuntimeEnvironment.getApplication();
        Contact contact = new Contact();
        contact.setName("Ann Lee");
        contact.setPhoneNumber("5550123");
        // The contact goes into the app's own data source, which the suggestions are expected to
        // search.
        DataSource.INSTANCE.insertContacts(app, List.of(contact), null);
        // A bare send intent without extras, since only the recipient field is exercised.
        QuickSharePage page = Robolectric.buildActivity(QuickSharePage.class, new Intent(Intent.ACTION_SEND)).setup().get();
        EditText recipient = page.findViewById(R.id.et_quick_share_recipient);
        ListView offers = page.findViewById(R.id.lv_quick_share_contacts);
        recipient.setText("Ann");
        // "Ann" should match "Ann Lee" only, giving exactly one suggestion.
        waitUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
        // Clicks position 0 with no view, which is enough to fire the list's item-click listener.
        offers.performItemClick(null, 0, 0);
        assertEquals("5550123", recipient.getText().toString());
    }

    @Test
    public void aSharedPictureOpensFullScreenWhereTheSystemBarsSoonHide() {
        Uri picture = Uri.parse("content://media/external/images/media/1");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        QuickSharePage page = Robolectric.buildActivity(QuickSharePage.class, share).setup().get();
        page.findViewById(R.id.iv_quick_share_media).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The viewer receives the picture as a string extra "image_uri".
        assertEquals(picture.toString(), open.getStringExtra("image_uri"));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        // Passes once the status-bar bit is cleared from the types the window asks to show, within
        // 2000 ms.
        assertTrue(idleUntil(() -> (viewer.getWindow().getInsetsController().getRequestedVisibleTypes()
                & WindowInsets.Type.statusBars()) == 0, 2000));
    }
}
