/*
 * Fills a compose form from the intent that opened the page: EXTRA_TEXT goes into the message box,
 * and a Uri in EXTRA_STREAM is kept with the intent's MIME type and loaded into the thumbnail with
 * Glide. The click routers set up in onCreate call the static handlers, which reach back into the
 * page's fields. A main-thread handler posts the keyboard request 200 ms after creation, and
 * onDestroy drops anything still queued. Send reads both boxes and hands the work to an IO thread
 * with copies of the media fields and the application context. The page then closes without
 * waiting for the send to finish.
 */
package xyz.fenvaria.messenger.activity.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.i_2;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

import app.callbacks.ClickRouter;
import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.data.DataSource;

/**
 * Sends what another app shared (text, or a picture or other file) to a recipient picked here:
 * the shared text fills the message box, a shared picture shows as a thumbnail that opens full
 * screen on tap.
 */
public class QuickSharePage extends AppCompatActivity {

    /**
     * Delay, in milliseconds, between onCreate and the posted request that opens the keyboard on
     * the recipient box.
     */
    private static final long FOCUS_DELAY_MS = 200L;

    /**
     * Bound to the main looper so the delayed focus runnable runs on the UI thread; onDestroy
     * clears it so nothing runs after the page is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mRecipientView;
    private EditText mMessageView;
    /**
     * Owns the contact suggestions under the recipient box and must be released in onDestroy.
     */
    private ComposeContactsProvider mContactsProvider;
    /**
     * Stays null when the intent had no Uri in EXTRA_STREAM; send then takes the text-only path,
     * and a tap on the thumbnail does nothing.
     */
    private Uri mMediaUri;
    private String mMediaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_share);
        mRecipientView = findViewById(R.id.et_quick_share_recipient);
        mMessageView = findViewById(R.id.et_quick_share_message);
        mContactsProvider = new ComposeContactsProvider(this, mRecipientView, findViewById(R.id.lv_quick_share_contacts));
        // Kind 16 of the click router routes to onViewClicked, kind 14 of the action listener to
        // onMediaSelect.
        findViewById(R.id.iv_quick_share_back).setOnClickListener(new ClickRouter(this, 16));
        findViewById(R.id.tv_quick_share_send).setOnClickListener(new ClickRouter(this, 16));
        ImageView mediaView = findViewById(R.id.iv_quick_share_media);
        mediaView.setOnClickListener(new ActionClickListener(this, 14));

        Intent intent = getIntent();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            mMessageView.setText(text);
        }
        // Read as a plain object and kept only if it is a Uri, so a missing extra or another
        // parcelable type leaves mMediaUri null and the thumbnail as the layout set it.
        Object stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            mMediaUri = (Uri) stream;
            // One MIME type for the whole intent, not one per stream; it goes to addMedia together
            // with the Uri.
            mMediaType = intent.getType();
            mediaView.setVisibility(View.VISIBLE);
            Glide.with(this).load(mMediaUri).into(mediaView);
        }
        // Kind 26 of the posted runnable runs requestFocusDelayed.
        mHandler.postDelayed(new i_2(this, 26), FOCUS_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, including the focus request
        // when the page closes within the 200 ms delay.
        mHandler.removeCallbacksAndMessages(null);
        mContactsProvider.release();
        super.onDestroy();
    }

    /** Back closes the page; Send sends the message and closes it. */
    public static void onViewClicked(QuickSharePage page, View view) {
        if (view.getId() == R.id.tv_quick_share_send) {
            page.send();
        } else {
            page.finish();
        }
    }

    /** The shared picture, full screen. */
    public static void onMediaSelect(QuickSharePage page, View view) {
        if (page.mMediaUri != null) {
            ImageViewerActivity.start(page, page.mMediaUri.toString());
        }
    }

    /** Puts the cursor in the recipient box and opens the keyboard. */
    public static void requestFocusDelayed(QuickSharePage page) {
        // The post can fire after the user has already left, for example after Back was pressed
        // within 200 ms; skipping it then keeps the keyboard from opening for a closing page.
        if (page.isFinishing() || page.isDestroyed()) {
            return;
        }
        KeyboardUtils.showSoftInput(page.mRecipientView);
    }

    private void send() {
        final String numbers = mRecipientView.getText().toString().trim();
        final String text = mMessageView.getText().toString();
        // Nothing is sent without a recipient, or when the message is blank and there is no media;
        // a shared picture with an empty message box still sends.
        if (numbers.isEmpty() || (text.trim().isEmpty() && mMediaUri == null)) {
            return;
        }
        // The application context and final copies of the fields are captured because the page
        // finishes right after queuing the task, while the background work goes on.
        final Context context = getApplicationContext();
        final Uri media = mMediaUri;
        final String mediaType = mMediaType;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Text only: one static call sends the message to the recipient string as typed.
                if (media == null) {
                    SendMessageManager.sendTextMessage(context, numbers, text);
                    return null;
                }
                // With media, the recipient string is turned into a conversation id (created when
                // none exists). A manager for that conversation takes the media first, then the
                // text.
                SendMessageManager manager = new SendMessageManager(context,
                        DataSource.INSTANCE.getOrCreateConversationId(context, numbers));
                manager.addMedia(media, mediaType);
                SendMessageManager.processText(manager, text);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        // Closes at once: the send carries on in the background and onSuccess does nothing, so the
        // page shows no result.
        finish();
    }
}
