/*
 * Tests drive the conversation screen, the compose screen and the main page under Robolectric,
 * then check what reaches the shadowed SmsManager as settings change. Each test stores preferences
 * with set, opens a conversation with openWith or open, and sends with send. It then reads text
 * parts through sentTextParts, or the MMS through sentMms and the Pdu reader, which parses the
 * written m-send-req file. Sent and delivery outcomes are simulated by firing the PendingIntents
 * the shadow recorded, and rowState reopens the conversation to read a row's status line. The
 * waits on the shadow need its last-sent records cleared before each send.
 */
package xyz.fenvaria.messenger.fragment.message.send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.MainPageTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

/** What the conversation screen sends, as the chat, advanced and MMS settings say. */
public class SendMessageManagerTest extends MainPageTestCase {

    /**
     * Robolectric's application context: it resolves preference keys and status strings and is the
     * context for firing PendingIntents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Boolean values go to the boolean setter and anything else is cast to String, so only those
     * two types may be passed.
     */
    private void set(int keyRes, Object value) {
        String key = app.getString(keyRes);
        if (value instanceof Boolean) {
            Settings.INSTANCE.setValue(app, key, (Boolean) value);
        } else {
            Settings.INSTANCE.setValue(app, key, (String) value);
        }
    }

    /**
     * Shadow of the SmsManager for subscription 1; every check on sent texts and MMS reads and
     * clears the last-sent records here, so the waits below only end for sends recorded on it.
     */
    private static ShadowSmsManager sms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SmsManager.class).createForSubscriptionId(1));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return;
     * rows may still load later, which is why callers wait on the adapter.
     */
    private NoLimitMessageListActivity open(long conversationId) {
        return Robolectric.buildActivity(NoLimitMessageListActivity.class,
                new Intent(app, NoLimitMessageListActivity.class).putExtra("conversation_id", conversationId)).setup().get();
    }

    /**
     * Clears both last-sent records before opening, so the first non-null value a later wait sees
     * comes from this test's own send; the group tests pass two numbers separated by a comma.
     */
    private NoLimitMessageListActivity openWith(String numbers) {
        sms().clearLastSentMultipartTextMessageParams();
        sms().clearLastSentMultimediaMessageParams();
        return open(DataSource.INSTANCE.getOrCreateConversationId(app, numbers));
    }

    /** Sends from the conversation screen and waits until the list shows what was sent. */
    private static void send(Activity conversation, String text) {
        // The row count before sending is the baseline; the wait below returns once any new row
        // appears, which need not mean the shadow has recorded the send yet.
        RecyclerView.Adapter<?> list = ((RecyclerView) conversation.findViewById(R.id.rv_message_list)).getAdapter();
        int shown = list.getItemCount();
        ((EditText) conversation.findViewById(R.id.et_message_list_entry)).setText(text);
        conversation.findViewById(R.id.tv_message_list_send).performClick();
        waitUntil(() -> list.getItemCount() > shown);
    }

    private static List<String> sentTextParts(Activity conversation, String text) {
        send(conversation, text);
        // The wait ends on any non-null record, so one left from an earlier send would return the
        // old parts at once; that is why tests clear it before sending again in the same
        // conversation.
        waitUntil(() -> sms().getLastSentMultipartTextMessageParams() != null);
        return sms().getLastSentMultipartTextMessageParams().getParts();
    }

    private static ShadowSmsManager.SendMultimediaMessageParams sentMms() {
        // Same rule as for texts: the last multimedia record must be cleared first or the previous
        // MMS is returned.
        waitUntil(() -> sms().getLastSentMultimediaMessageParams() != null);
        return sms().getLastSentMultimediaMessageParams();
    }

    /** The time-and-state line of the conversation's row. */
    private String rowState(long conversationId, int position) {
        // A new activity is built on each call, so the row comes from a freshly bound list rather
        // than one laid out before a report arrived; the wait covers rows loading after setup.
        RecyclerView list = open(conversationId).findViewById(R.id.rv_message_list);
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        // Tests compare only the end of this text with status strings, since the line also carries
        // the time.
        return ((TextView) laidOutRow(list, position).findViewById(R.id.tv_message_time)).getText().toString();
    }

    /** What the platform adds to the delivery intent: a 3GPP SMS-STATUS-REPORT (TS 23.040 9.2.2.3) with this TP-Status. */
    private static Intent statusReport(int status) {
        // No SMSC; first octet (TP-MTI 10); TP-MR; TP-RA "12"; TP-SCTS and TP-DT 2024-01-01 12:34:56; TP-ST.
        byte[] pdu = {0x00, 0x02, 0x00, 0x02, (byte) 0x81, 0x21, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00,
                0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) status};
        // Only the final octet changes between calls, so reports differ just in TP-Status; the
        // format extra names how the platform parses the bytes.
        return new Intent().putExtra("pdu", pdu).putExtra("format", "3gpp");
    }

    /**
     * Writes the bytes to a cache file of that name, replacing any earlier one, and returns a file
     * URI that the fragment reads back.
     */
    private Uri picture(String name, byte[] data) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return Uri.fromFile(file);
    }

    /** An m-send-req read back: its one-octet header values by field, its To addresses, its parts. */
    private static final class Pdu {
        /**
         * Header fields whose value is taken as a single octet, keyed by field byte; a repeated
         * field keeps its last value.
         */
        final Map<Integer, Integer> headers = new HashMap<>();
        final List<String> to = new ArrayList<>();
        /**
         * types and data run in parallel: index i of each describes the same body part, in file
         * order.
         */
        final List<String> types = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        private final byte[] bytes;
        /**
         * Read cursor into bytes, shared by the constructor, text and uintvar; each advances it
         * past what it consumed.
         */
        private int pos;

        Pdu(Uri uri) throws Exception {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                bytes = in.readAllBytes();
            }
            // Reads header fields until field byte 0x84 has been read, and everything after it is
            // read as the multipart body. Any field not handled by name is assumed to carry
            // exactly one value octet, so the file must hold no other longer header values.
            for (int field = 0; field != 0x84; ) {
                field = bytes[pos++] & 0xFF;
                // Fields 0x97 and 0x98 carry zero-terminated text; both are consumed, but only
                // 0x97 values are kept as To addresses.
                if (field == 0x97 || field == 0x98) {
                    String value = text();
                    if (field == 0x97) {
                        to.add(value);
                    }
                } else if (field == 0x89) {
                    // Field 0x89 has a length-prefixed value: the octet at pos is its length, so a
                    // length of 3 skips 4 octets in all.
                    pos += (bytes[pos] & 0xFF) + 1;
                } else {
                    headers.put(field, bytes[pos++] & 0xFF);
                }
            }
            // The body starts with a uintvar part count; each part then gives its header length
            // and data length as uintvars, followed by the headers and the data.
            for (int parts = uintvar(); parts > 0; parts--) {
                int headersLength = uintvar();
                int dataLength = uintvar();
                int end = pos + headersLength;
                // Skips the first header octet and reads the content type as a zero-terminated
                // string; any further part headers are passed over, because the data is located
                // from end and not from where the type ended.
                pos++;
                types.add(text());
                // Example: with pos at 100 after the two lengths, headersLength 12 and dataLength
                // 4, end is 112, the data is bytes 112 to 115 and pos moves to 116, where the next
                // part starts.
                pos = end + dataLength;
                data.add(Arrays.copyOfRange(bytes, end, pos));
            }
        }

        /**
         * Returns the bytes from pos up to the next zero, decoded with the platform default
         * charset, and leaves pos just past the zero.
         */
        private String text() {
            int start = pos;
            while (bytes[pos] != 0) {
                pos++;
            }
            return new String(bytes, start, pos++ - start);
        }

        /**
         * Seven value bits per octet, most significant first, with the high bit marking that
         * another octet follows. Example: 0x81 0x00 gives (1 << 7) | 0 = 128 and consumes two
         * octets.
         */
        private int uintvar() {
            int value = 0;
            int b;
            do {
                b = bytes[pos++] & 0xFF;
                value = (value << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
            return value;
        }
    }

    @Test
    public void delayedSendingWaitsTheChosenTimeBeforeTheTextGoes() {
        set(R.string.pref_delayed_sending, app.getString(R.string.one_second));
        NoLimitMessageListActivity conversation = openWith("+15550101");
        // Timed from before the send, so the elapsed time covers the whole delay plus the wait for
        // the shadow record; 1000 ms is the one-second choice.
        long start = System.currentTimeMillis();
        assertEquals(Arrays.asList("Running late"), sentTextParts(conversation, "Running late"));
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void theSendSoundPlaysOnlyWhileItIsOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player gets a 200 ms duration with no preparation delay so it can start, and each
        // player's shadow is recorded as it is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NoLimitMessageListActivity conversation = openWith("+15550101");
        sentTextParts(conversation, "Hello");
        waitUntil(() -> !players.isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        set(R.string.pref_send_sound_effects, false);
        // Cleared so the next wait sees the second send and not the first.
        sms().clearLastSentMultipartTextMessageParams();
        sentTextParts(conversation, "Quiet now");
        // No new player may be created once the sound is off, so the count stays at the one from
        // the first send.
        assertEquals(1, players.size());
    }

    @Test
    public void deliveryReportsAreAskedForOnlyWhileOnAndTheMessageThenShowsDelivered() throws Exception {
        NoLimitMessageListActivity conversation = openWith("+15550101");
        sentTextParts(conversation, "No report");
        // With default settings the text goes out with no delivery intents.
        assertNull(sms().getLastSentMultipartTextMessageParams().getDeliveryIntents());

        set(R.string.pref_delivery_reports, true);
        sms().clearLastSentMultipartTextMessageParams();
        sentTextParts(conversation, "Report please");
        // Fires the first part's delivery intent with a report whose TP-Status octet is 0, then
        // drains the main looper so the app's receiver runs before rows are read.
        sms().getLastSentMultipartTextMessageParams().getDeliveryIntents().get(0).send(app, Activity.RESULT_OK, statusReport(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long id = DataSource.INSTANCE.getOrCreateConversationId(app, "+15550101");
        // Only row 1 may end with delivered; the reported message is the second of the two sends.
        assertFalse(rowState(id, 0).endsWith(app.getString(R.string.message_status_delivered)));
        assertTrue(rowState(id, 1).endsWith(app.getString(R.string.message_status_delivered)));
    }

    @Test
    public void aReportOfAPermanentFailureShowsNotSentAndATemporaryOneChangesNothing() throws Exception {
        set(R.string.pref_delivery_reports, true);
        NoLimitMessageListActivity conversation = openWith("+15550101");
        sentTextParts(conversation, "Report please");
        PendingIntent delivery = sms().getLastSentMultipartTextMessageParams().getDeliveryIntents().get(0);
        long id = DataSource.INSTANCE.getOrCreateConversationId(app, "+15550101");
        // The row's line before any report, kept to show that the first report leaves it
        // unchanged.
        String sent = rowState(id, 0);
        // A report with status 0x20 must leave the row exactly as it was.
        delivery.send(app, Activity.RESULT_OK, statusReport(0x20));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sent, rowState(id, 0));
        // The same intent fired again with status 0x41 must turn the row to failed rather than
        // delivered.
        delivery.send(app, Activity.RESULT_OK, statusReport(0x41));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String state = rowState(id, 0);
        assertFalse(state.endsWith(app.getString(R.string.message_status_delivered)));
        assertTrue(state.endsWith(app.getString(R.string.message_status_failed)));
    }

    @Test
    public void aTextFromTheComposeScreenWaitsTheChosenDelayBeforeItGoes() {
        set(R.string.pref_delayed_sending, app.getString(R.string.one_second));
        // The compose screen is not reached through openWith, so the old text record is cleared
        // here by hand.
        sms().clearLastSentMultipartTextMessageParams();
        openMainPage();
        page.getFab().performClick();
        // Robolectric only records the intent the button started, so it is built into a real
        // activity here.
        CreateConversationActivity compose = Robolectric.buildActivity(CreateConversationActivity.class, nextStarted()).setup().get();
        ((EditText) compose.findViewById(R.id.et_create_conversation_recipient)).setText("+15550101");
        ((EditText) compose.findViewById(R.id.et_create_conversation_message)).setText("On my way");
        long start = System.currentTimeMillis();
        compose.findViewById(R.id.iv_create_conversation_send).performClick();
        waitUntil(() -> sms().getLastSentMultipartTextMessageParams() != null);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(Arrays.asList("On my way"), sms().getLastSentMultipartTextMessageParams().getParts());
    }

    @Test
    public void stripUnicodeReplacesAccentsAndTypographicMarksOnlyWhileOn() {
        NoLimitMessageListActivity conversation = openWith("+15550101");
        // With the setting at its default, the accents, curly quotes and dash go out unchanged.
        assertEquals(Arrays.asList("Café “à” — ok"), sentTextParts(conversation, "Café “à” — ok"));
        set(R.string.pref_strip_unicode, true);
        sms().clearLastSentMultipartTextMessageParams();
        // With it on, é and à become e and a, the curly quotes become straight ones and the dash
        // becomes a hyphen.
        assertEquals(Arrays.asList("Cafe \"a\" - ok"), sentTextParts(conversation, "Café “à” — ok"));
    }

    @Test
    public void aWebLinkOpensInTheAppsBrowserWhileTheInternalBrowserIsOnElseInTheSystems() {
        // A received text is stored directly so its row carries a linked URL; the first
        // ClickableSpan on the message text is that link.
        long id = storeReceivedText(app, "+15550101", "Menu at https://example.org/menu tonight");
        NoLimitMessageListActivity conversation = open(id);
        TextView text = rowOf(conversation.findViewById(R.id.rv_message_list), 0).findViewById(R.id.tv_message_text);
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];

        // With default settings the click starts a Custom Tabs intent, recognised by its
        // EXTRA_SESSION extra.
        link.onClick(text);
        // getNextStartedActivity consumes the recorded intent, so the second click's intent is
        // read on its own below.
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/menu"), tab.getData());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        set(R.string.pref_internal_browser, false);
        link.onClick(text);
        Intent browser = shadowOf(app).getNextStartedActivity();
        // With the internal browser off, the link goes out as a plain ACTION_VIEW without the
        // session extra.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/menu"), browser.getData());
        assertFalse(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void theOpenChatOnTheMainPageShowsTheDeliveryAsItArrives() throws Exception {
        set(R.string.pref_delivery_reports, true);
        sms().clearLastSentMultipartTextMessageParams();
        openMainPage();
        // Opens the chat inside the main page rather than in its own activity, and gives it a
        // second of looper time to lay out.
        page.getNavController().openConversation(DataSource.INSTANCE.getOrCreateConversationId(app, "+15550101"));
        idle(1000);
        // page is the main activity, so send finds the conversation's views inside it.
        sentTextParts(page, "Report please");
        String delivered = app.getString(R.string.message_status_delivered);
        assertFalse(visibleTexts(page).stream().anyMatch(text -> text.endsWith(delivered)));
        sms().getLastSentMultipartTextMessageParams().getDeliveryIntents().get(0).send(app, Activity.RESULT_OK, statusReport(0));
        // The open chat must update on its own, within five seconds of looper time after the
        // status-0 report, without being reopened.
        assertTrue(idleUntil(() -> visibleTexts(page).stream().anyMatch(text -> text.endsWith(delivered)), 5_000));
    }

    @Test
    public void everyAttachmentGoesInOneMmsThatShowsSendingUntilItIsSent() throws Exception {
        byte[] first = new byte[]{1, 2, 3, 4};
        byte[] second = new byte[]{9, 8, 7};
        NoLimitMessageListActivity conversation = openWith("+15550101");
        MessageListFragment fragment = (MessageListFragment) conversation.getSupportFragmentManager().getFragments().get(0);
        // Both images are written as files, so the MMS part data can be compared byte for byte
        // with the arrays.
        fragment.onApplyImage(picture("a.png", first), "image/png");
        fragment.onApplyImage(picture("b.gif", second), "image/gif");
        send(conversation, "Two pictures");
        Pdu pdu = new Pdu(sentMms().getContentUri());

        // The two one-octet header values the request must carry, then a single To address with
        // the /TYPE=PLMN suffix.
        assertEquals(0x80, (int) pdu.headers.get(0x8C));
        assertEquals(0x81, (int) pdu.headers.get(0x86));
        assertEquals(Arrays.asList("+15550101/TYPE=PLMN"), pdu.to);
        // Part order: the typed text first, then the images in the order they were attached, each
        // with the type given when attached.
        assertEquals(Arrays.asList("text/plain", "image/png", "image/gif"), pdu.types);
        assertEquals("Two pictures", new String(pdu.data.get(0)));
        assertArrayEquals(first, pdu.data.get(1));
        assertArrayEquals(second, pdu.data.get(2));
        String sending = app.getString(R.string.message_status_sending);
        long id = fragment.getConversationId();
        // Before the sent intent fires, row 2 still shows sending.
        assertTrue(rowState(id, 2).endsWith(sending));

        // Fires the recorded sent intent with RESULT_OK and no extras, then drains the main looper
        // so the result is processed.
        sentMms().getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(rowState(id, 0).endsWith(sending));
        assertFalse(rowState(id, 2).endsWith(sending));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOverTheMaximumMmsSizeIsScaledDownToIt() throws Exception {
        set(R.string.pref_mms_size, "100_kb");
        // 400 by 400 random colours with a fixed seed: noise compresses poorly, so the lossless
        // PNG stays above the limit, and the run is repeatable.
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Guard that the input really exceeds the 100 KB setting.
        assertTrue(png.size() > 100 * 1024);
        NoLimitMessageListActivity conversation = openWith("+15550101");
        MessageListFragment fragment = (MessageListFragment) conversation.getSupportFragmentManager().getFragments().get(0);
        fragment.onApplyImage(picture("noise.png", png.toByteArray()), "image/png");
        // Empty text, so the picture is the only part.
        send(conversation, "");
        Pdu pdu = new Pdu(sentMms().getContentUri());
        assertEquals(Arrays.asList("image/jpeg"), pdu.types);
        // The picture must arrive re-encoded as JPEG, at no more than 100 × 1024 = 102400 bytes.
        assertTrue(pdu.data.get(0).length <= 100 * 1024);
    }

    @Test
    public void aGroupTextGoesAsOneMmsWhileGroupMmsIsOnElseAsTexts() throws Exception {
        // With default settings, the text to a two-number conversation goes as one MMS addressed
        // to both.
        NoLimitMessageListActivity conversation = openWith("+15550101, +15550102");
        send(conversation, "Dinner at 8?");
        Pdu pdu = new Pdu(sentMms().getContentUri());
        assertEquals(Arrays.asList("+15550101/TYPE=PLMN", "+15550102/TYPE=PLMN"), pdu.to);
        assertEquals("Dinner at 8?", new String(pdu.data.get(0)));

        set(R.string.pref_group_mms, false);
        // Cleared so the assertNull below would catch any new MMS.
        sms().clearLastSentMultimediaMessageParams();
        assertEquals(Arrays.asList("Dinner at 9?"), sentTextParts(conversation, "Dinner at 9?"));
        assertNull(sms().getLastSentMultimediaMessageParams());
    }

    @Test
    public void aLongTextGoesAsMmsAfterTheChosenNumberOfMessagesAndNeverWhenNever() throws Exception {
        // 500 copies of 'a', long enough to span several text messages.
        char[] filler = new char[500];
        Arrays.fill(filler, 'a');
        String longText = new String(filler);
        NoLimitMessageListActivity conversation = openWith("+15550101");
        send(conversation, longText);
        // With default settings the whole text goes as the text part of an MMS.
        assertEquals(longText, new String(new Pdu(sentMms().getContentUri()).data.get(0)));

        set(R.string.pref_convert_to_mms, "0");
        sms().clearLastSentMultimediaMessageParams();
        // With the setting at "0", the same text goes as four text parts and no MMS at all.
        assertEquals(4, sentTextParts(conversation, longText).size());
        assertNull(sms().getLastSentMultimediaMessageParams());
    }

    @Test
    public void theApnOverrideHandsOnItsMmscAndUserAgentOnlyWhileOn() {
        set(R.string.pref_mmsc_url, "http://mms.example.net");
        set(R.string.pref_user_agent, "TestAgent/1.0");
        // A group conversation, so the text goes as MMS and the MMSC and user-agent settings can
        // apply; both are stored before the override is switched on.
        NoLimitMessageListActivity conversation = openWith("+15550101, +15550102");
        send(conversation, "Without override");
        // Without the override the shadow records no location URL.
        assertNull(sentMms().getLocationUrl());

        set(R.string.pref_override_system_apn, true);
        sms().clearLastSentMultimediaMessageParams();
        send(conversation, "With override");
        // With it on, the stored MMSC becomes the location URL and the user agent goes into the
        // config overrides under MMS_CONFIG_USER_AGENT.
        assertEquals("http://mms.example.net", sentMms().getLocationUrl());
        assertEquals("TestAgent/1.0", sentMms().getConfigOverrides().getString(SmsManager.MMS_CONFIG_USER_AGENT));
    }
}
