package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

public class BlockActivityTest extends AppTestCase {

    @Test
    public void blockModuleOpensTheHubWhereANumberIsBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        RecyclerView modules = main.findViewById(R.id.rv_messenger_bottom_module);
        rowOf(modules, 3).performClick();
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, nextStarted(main, BlockActivity.class))
                .setup().get();

        block.findViewById(R.id.ll_add_container).performClick();
        AlertDialog choice = dialogOf(block, "PrivateSelectDialog");
        choice.getListView().performItemClick(null, 2, 2);
        AlertDialog input = dialogOf(block, "InputNumberDialog");
        ((EditText) input.findViewById(R.id.et_input_number)).setText("+15550123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView contacts = block.findViewById(R.id.tv_contact_number);
        waitUntil(() -> "1".contentEquals(contacts.getText()));
        assertEquals("+15550123", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());

        boolean notify = Settings.INSTANCE.getBlockedNotification();
        block.findViewById(R.id.sc_blacklist_notification_setting).performClick();
        assertEquals(!notify, Settings.INSTANCE.getBlockedNotification());
    }
}
