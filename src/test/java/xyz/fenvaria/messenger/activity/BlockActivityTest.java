package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;

public class BlockActivityTest extends AppTestCase {

    @Test
    public void blockModuleOpensTheHubWhereANumberIsBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        RecyclerView modules = main.findViewById(R.id.rv_messenger_bottom_module);
        waitUntil(() -> modules.findViewHolderForAdapterPosition(3) != null);
        modules.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !BlockActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, started).setup().get();

        block.findViewById(R.id.ll_add_container).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 2, 2);
        waitUntil(() -> ShadowDialog.getLatestDialog() != choice);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_number)).setText("+15550123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView contacts = block.findViewById(R.id.tv_contact_number);
        waitUntil(() -> "1".contentEquals(contacts.getText()));
        assertEquals("+15550123", DataSource.INSTANCE.getBlacklistsAsList(app).get(0).getPhoneNumber());
    }
}
