/*
 * Walks from the drawer into the private box and adds an existing conversation by typing its
 * number through two dialogs. It checks that the conversation is flagged private and shows up in
 * the box's list. It then checks that a follow-up dialog offers a passcode, and that accepting it
 * starts the lock screen in Setup mode.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class PrivateActivityTest extends AppTestCase {

    @Test
    public void drawerOpensThePrivateBoxWhereANumberIsAddedThenAPasscodeOffered() {
        Application app = RuntimeEnvironment.getApplication();
        // The conversation is created first, so the number typed later matches a stored
        // conversation whose id can be checked.
        long conversationId = DataSource.INSTANCE.createConversation("+15550177", app);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_private, 0);
        PrivateActivity privateBox = Robolectric.buildActivity(PrivateActivity.class,
                nextStarted(main, PrivateActivity.class)).setup().get();

        privateBox.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(privateBox, "PrivateSelectDialog");
        // Position 2 is the third row of the choice list, and it leads to the number input dialog.
        choice.getListView().performItemClick(null, 2, 2);
        AlertDialog input = dialogOf(privateBox, "InputNumberDialog");
        ((EditText) input.findViewById(R.id.et_input_number)).setText("+15550177");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The private flag is set after the click returns, so the test polls the stored
        // conversation rather than asserting at once.
        waitUntil(() -> DataSource.INSTANCE.getConversation(app, conversationId).isPrivate());
        RecyclerView list = privateBox.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        AlertDialog offer = dialogOf(privateBox, "RequestPrivateSetPasswordDialog");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent setup = nextStarted(privateBox, PasscodeLockActivity.class);
        // The mode comes back through getSerializableExtra because an enum put with putExtra is
        // stored as a Serializable extra.
        assertEquals(PasscodeLockActivity.LockActionType.Setup, setup.getSerializableExtra("type"));
    }
}
