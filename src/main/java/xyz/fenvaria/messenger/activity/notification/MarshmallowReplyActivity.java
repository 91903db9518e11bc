package xyz.fenvaria.messenger.activity.notification;

import android.os.Bundle;

import androidx.activity.g_2;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;

import xyz.fenvaria.messenger.R;

/**
 * The reply screen opened from a message notification where the system has no inline reply:
 * the conversation's latest message and a reply box (see {@link ReplyLayoutInitializer}).
 */
public class MarshmallowReplyActivity extends AppCompatActivity {

    public static final String EXTRA_CONVERSATION_ID = "conversation_id";

    private ReplyLayoutInitializer mReplyLayoutInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marshmallow_reply);
        mReplyLayoutInitializer = new ReplyLayoutInitializer(this, getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L));
        mReplyLayoutInitializer.init(getWindow().getDecorView());
        // Kind 25 of the posted runnable runs runPostedTask once the layout is attached.
        getWindow().getDecorView().post(new g_2(this, 25));
    }

    /** Puts the cursor in the reply box and opens the keyboard. */
    public static void runPostedTask(MarshmallowReplyActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        KeyboardUtils.showSoftInput(activity.mReplyLayoutInitializer.getReplyView());
    }
}
