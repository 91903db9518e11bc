package xyz.fenvaria.messenger.fragment.message.attach;

/**
 * Request codes of the attachment pickers of the message screen.
 */
public final class AttachmentListener {
    /** The camera taking a photo to attach. */
    public static final int RESULT_CAPTURE_IMAGE_REQUEST = 20;

    private AttachmentListener() {
    }
}
