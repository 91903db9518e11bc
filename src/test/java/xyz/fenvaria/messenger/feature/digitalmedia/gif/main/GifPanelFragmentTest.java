/*
 * Robolectric tests of the GIF panel, which fetches its tags and categories from the URL held in
 * the Remote Config default media_ServerUrl. Before each test a local MediaServer is started on a
 * temp folder and the config is pointed at it, and the server is stopped after. The tests cover
 * picking GIFs from a category and from the search dialog into the attachment strip and preview,
 * falling back to cached data offline, rewriting a damaged tag file, and reporting a non-JSON
 * reply as a network error.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import com.sun.net.httpserver.HttpServer;

import mediaserver.MediaServer;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.activity.MMSPreviewActivity;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.util.FileUtils;

public class GifPanelFragmentTest extends AppTestCase {
    private MediaServer server;

    @Before
    public void startService() throws Exception {
        server = MediaServer.start(Files.createTempDirectory("media").toFile());
        // The panel's requests go to this URL, so it must be set before any panel is opened.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("media_ServerUrl", server.getBaseUrl()));
    }

    @After
    public void stopService() {
        server.stop();
    }

    /**
     * Opens the emoji panel and switches to its GIF tab. It returns once the trending label
     * appears, which the tests take as the tags having loaded.
     */
    private static View openGifPanel(MessageListFragment compose) throws Exception {
        View root = compose.requireView();
        root.findViewById(R.id.iv_message_list_emoji).performClick();
        Ui.waitFor(() -> Ui.findText(root, "GIF") != null);
        Ui.tapText(root, "GIF");
        Ui.waitFor(() -> Ui.findText(root, "trending") != null);
        return root;
    }

    /**
     * Finds the first picture item and treats its grandparent as the RecyclerView, so the count is
     * the adapter's total rather than the laid-out rows. Returns 0 while no item is bound.
     */
    private static int gifsShown(View root) {
        View picture = root.findViewById(R.id.iv_sticker_panel_picture_item);
        return picture == null ? 0 : ((RecyclerView) picture.getParent().getParent()).getAdapter().getItemCount();
    }

    @Test
    public void aGifPickedFromACategoryOrASearchWaitsInTheAttachmentsAndPreviews() throws Exception {
        MessageListFragment compose = Ui.openConversation("+15550101");
        View root = openGifPanel(compose);
        // Waits for the two GIFs of the first category shown, then clicks the picture's parent row
        // view.
        Ui.waitFor(() -> gifsShown(root) == 2);
        ((View) root.findViewById(R.id.iv_sticker_panel_picture_item).getParent()).performClick();

        ViewGroup attachments = root.findViewById(R.id.ll_message_list_attachments);
        assertEquals(1, attachments.getChildCount());
        // Each attachment view carries its source Uri as its tag, here the GIF's URL on the test
        // server.
        assertEquals(Uri.parse(server.getBaseUrl() + "files/gif/funny/dancing_robot.gif"), attachments.getChildAt(0).getTag());

        root.findViewById(R.id.iv_digital_media_panel_search).performClick();
        Ui.idle();
        // The search dialog is a child of the panel fragment, which is the first child of the
        // compose fragment, so it is found by tag two fragment managers deep.
        DialogFragment search = (DialogFragment) compose.getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("DigitalMediaSearchDialogFragment");
        View dialog = search.requireView();
        ((EditText) dialog.findViewById(R.id.et_digital_media_search)).setText("DANCING");
        dialog.findViewById(R.id.iv_digital_media_search_go).performClick();
        RecyclerView found = dialog.findViewById(R.id.rv_digital_media_search);
        Ui.waitFor(() -> found.getAdapter().getItemCount() == 2);
        // The dialog's list is measured and laid out by hand so that its child views exist to be
        // clicked.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(1).performClick();
        Ui.idle();
        assertEquals(2, attachments.getChildCount());
        assertTrue(!search.isAdded());

        attachments.getChildAt(1).performClick();
        Intent preview = shadowOf(compose.requireActivity()).getNextStartedActivity();
        assertEquals(MMSPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<SendMessageManager.MediaMessage> media = preview.getParcelableArrayListExtra("media_messages");
        assertEquals(2, media.size());
        assertEquals(attachments.getChildAt(1).getTag(), preview.getParcelableExtra(MMSPreviewActivity.EXTRA_CURRENT_MEDIA_URI));
    }

    @Test
    public void offlineTheTagsAndTrendingComeFromTheCacheAndOtherCategoriesFail() throws Exception {
        View first = openGifPanel(Ui.openConversation("+15550101"));
        Ui.tapText(first, "trending");
        Ui.waitFor(() -> gifsShown(first) == 2);
        // Stopping the server after one successful load leaves only what that first panel cached.
        server.stop();

        View root = openGifPanel(Ui.openConversation("+15550102"));
        // The second panel, opened offline, shows the network error for a category it has not
        // cached, yet trending still shows its two GIFs from the cache.
        Ui.waitFor(() -> root.getContext().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        Ui.tapText(root, "trending");
        Ui.waitFor(() -> gifsShown(root) == 2);
    }

    @Test
    public void aDamagedTagFileSavedTodayIsReplacedByTheTagsFromTheNetwork() throws Exception {
        File tags = FileUtils.INSTANCE.getGifTagJsonFile(RuntimeEnvironment.getApplication());
        // Writes truncated JSON so the tag file cannot be parsed. The assertion below passes only
        // if opening the panel rewrote the file with data from the network.
        Files.write(tags.toPath(), "{\"tags\":[".getBytes(StandardCharsets.UTF_8));

        openGifPanel(Ui.openConversation("+15550101"));
        assertTrue(FileUtils.INSTANCE.transformJsonToGifTagResponseInfo(
                new String(Files.readAllBytes(tags.toPath()), StandardCharsets.UTF_8)) != null);
    }

    @Test
    public void aTagListThatIsNotJsonIsReportedAsANetworkError() throws Exception {
        // A local HTTP server on a free loopback port answers every path with status 200 and an
        // HTML body, so the tag request succeeds over HTTP but yields no JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("media_ServerUrl",
                "http://localhost:" + busy.getAddress().getPort() + "/"));
        try {
            View root = Ui.openConversation("+15550101").requireView();
            root.findViewById(R.id.iv_message_list_emoji).performClick();
            Ui.waitFor(() -> Ui.findText(root, "GIF") != null);
            Ui.tapText(root, "GIF");
            Ui.waitFor(() -> root.getContext().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            busy.stop(0);
        }
    }
}
