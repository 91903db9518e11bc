/*
 * Robolectric test of the emoji panel on the compose screen. Picking an emoji inserts it at the
 * cursor, and a long press opens a popup grid of variants. Each press of the panel's delete key
 * removes one whole emoji, including a base emoji together with its tone modifier.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;

public class EmojiPanelFragmentTest extends AppTestCase {
    /**
     * Each constant is written as one UTF-16 surrogate pair, so it is two chars long. THUMBS_UP
     * followed by MEDIUM_TONE is four chars that the panel treats as one emoji.
     */
    private static final String SMILE = "\uD83D\uDE00", THUMBS_UP = "\uD83D\uDC4D", MEDIUM_TONE = "\uD83C\uDFFD";

    @Test
    public void emojiPickedInTheComposePanelGoIntoTheTextAndDeleteTakesWholeEmoji() throws Exception {
        MessageListFragment compose = Ui.openConversation("+15550101");
        View root = compose.requireView();
        EditText entry = root.findViewById(R.id.et_message_list_entry);
        entry.setText("Hi ");
        // The cursor is placed after the three-char text, where the picked emoji must land.
        entry.setSelection(3);
        root.findViewById(R.id.iv_message_list_emoji).performClick();
        Ui.waitFor(() -> Ui.findText(root, SMILE) != null);

        Ui.tapText(root, SMILE);
        assertEquals("Hi " + SMILE, entry.getText().toString());

        Ui.findText(root, THUMBS_UP).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridLayout variants = (GridLayout) popup.getContentView();
        assertEquals(6, variants.getChildCount());
        Ui.tapText(variants, THUMBS_UP + MEDIUM_TONE);
        assertEquals("Hi " + SMILE + THUMBS_UP + MEDIUM_TONE, entry.getText().toString());

        // The first press removes all four chars of the toned emoji as one unit, not only its
        // modifier. The second press removes the two-char SMILE and leaves the typed text
        // untouched.
        root.findViewById(R.id.iv_emoji_select_delete).performClick();
        assertEquals("Hi " + SMILE, entry.getText().toString());
        root.findViewById(R.id.iv_emoji_select_delete).performClick();
        assertEquals("Hi ", entry.getText().toString());
    }
}
