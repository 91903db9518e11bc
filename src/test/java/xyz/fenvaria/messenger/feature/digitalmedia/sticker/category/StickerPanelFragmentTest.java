/*
 * Robolectric test of the sticker tab in the compose panel. On first use the built-in pack is
 * unpacked under the app's files folder, and a picked sticker lands in the attachments as a file
 * Uri. The add-stickers entry starts StickerListActivity.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity;

public class StickerPanelFragmentTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBuiltInPackIsUnpackedOnFirstUseAndItsStickersGoToTheAttachments() throws Exception {
        View root = Ui.openConversation("+15550101").requireView();
        root.findViewById(R.id.iv_message_list_emoji).performClick();
        Ui.waitFor(() -> Ui.findText(root, "Stickers") != null);
        Ui.tapText(root, "Stickers");
        String add = app.getString(R.string.add_stickers);
        Ui.waitFor(() -> Ui.findText(root, add) != null);
        // The grid is reached by climbing three parents from the add-stickers label. Four items
        // are awaited before any is clicked.
        RecyclerView grid = (RecyclerView) Ui.findText(root, add).getParent().getParent().getParent();
        Ui.waitFor(() -> grid.getAdapter().getItemCount() == 4);

        // The unpacked file must exist before its file Uri is compared with the tag of the first
        // attachment.
        File smile = new File(app.getFilesDir(), "Sticker/default/smile.png");
        assertTrue(smile.isFile());
        grid.getChildAt(0).performClick();
        ViewGroup attachments = root.findViewById(R.id.ll_message_list_attachments);
        assertEquals(Uri.fromFile(smile), attachments.getChildAt(0).getTag());

        Ui.tapText(root, add);
        assertEquals(StickerListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
