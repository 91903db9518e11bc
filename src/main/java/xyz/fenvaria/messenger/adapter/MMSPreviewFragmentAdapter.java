/*
 * Supplies a ViewPager2 with one preview page per media attachment and picks the fragment class
 * for each page from that item's MIME type. The adapter keeps the list reference it was given, so
 * the page count and page contents follow whatever that list holds when the pager asks.
 */
package xyz.fenvaria.messenger.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import xyz.fenvaria.messenger.fragment.MMSAudioPreviewFragment;
import xyz.fenvaria.messenger.fragment.MMSImagePreviewFragment;
import xyz.fenvaria.messenger.fragment.MMSVideoPreviewFragment;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.data.MimeType;

public class MMSPreviewFragmentAdapter extends FragmentStateAdapter {

    private final List<SendMessageManager.MediaMessage> mMediaMessages;

    public MMSPreviewFragmentAdapter(@NonNull FragmentActivity fragmentActivity,
                                     List<SendMessageManager.MediaMessage> mediaMessages) {
        super(fragmentActivity);
        mMediaMessages = mediaMessages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position indexes straight into the list, so a page exists only for positions below
        // getItemCount, which is the list size.
        SendMessageManager.MediaMessage data = mMediaMessages.get(position);
        String mimeType = data.getMimeType();
        // The checks run in order: static image first, then video, then audio. The first match
        // decides the fragment class.
        if (MimeType.INSTANCE.isStaticImage(mimeType)) {
            return MMSImagePreviewFragment.newInstance(data);
        } else if (MimeType.INSTANCE.isVideo(mimeType)) {
            return MMSVideoPreviewFragment.newInstance(data);
        } else if (MimeType.INSTANCE.isAudio(mimeType)) {
            return MMSAudioPreviewFragment.newInstance(data);
        }
        // Any MIME type that none of the three checks accept gets the video preview fragment.
        return MMSVideoPreviewFragment.newInstance(data);
    }

    @Override
    public int getItemCount() {
        return mMediaMessages.size();
    }

}
