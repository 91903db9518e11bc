package xyz.fenvaria.messenger.fragment.message.attach;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.click.ViewClickRouter;
import app.listeners2.ViewActionRunnable;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

/**
 * Sets up the attachment preview of the message being written: a picked file is added to the
 * send manager and shown as a thumbnail (a tap on it opens the preview of all attachments).
 */
public class AttachmentInitializer {

    private final SendMessageManager mSendMessageManager;
    private final ImageView mPreviewView;
    private Uri mLastUri;

    public AttachmentInitializer(SendMessageManager sendMessageManager, ImageView previewView) {
        mSendMessageManager = sendMessageManager;
        mPreviewView = previewView;
        mPreviewView.setVisibility(View.GONE);
        // The default kind of the view click router routes a tap to onAttachmentViewClicked.
        mPreviewView.setOnClickListener(new ViewClickRouter(this, 29));
    }

    /** Attaches a picked file; the thumbnail is shown once the preview view is laid out. */
    public void attach(Uri uri, String mimeType) {
        mSendMessageManager.addMedia(uri, mimeType);
        mLastUri = uri;
        // Kind 4 of the view action runnable runs runViewAction.
        mPreviewView.post(new ViewActionRunnable(this, 4));
    }

    /** Shows the latest attachment's thumbnail, tagged with its URI for the preview. */
    public static void runViewAction(AttachmentInitializer initializer) {
        if (initializer.mLastUri == null) {
            initializer.mPreviewView.setVisibility(View.GONE);
            return;
        }
        initializer.mPreviewView.setVisibility(View.VISIBLE);
        initializer.mPreviewView.setTag(initializer.mLastUri);
        Glide.with(initializer.mPreviewView).load(initializer.mLastUri).into(initializer.mPreviewView);
    }

    /** A tap on the thumbnail opens the preview of all attachments, at the one tapped. */
    public static void onAttachmentViewClicked(AttachmentInitializer initializer, View view) {
        SendMessageManager.onViewClick(initializer.mSendMessageManager, view);
    }
}
