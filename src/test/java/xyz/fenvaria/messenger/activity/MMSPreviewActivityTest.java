/*
 * Walks the attachment preview from end to end. An image, a video and an audio part are added to a
 * compose screen, and tapping the video's thumbnail starts the preview; the preview is then built
 * from the intent that tap started. The test checks that the pager opens on the tapped item, that
 * play and a tap on the video toggle the cover, and that a seek updates the time label. It also
 * checks that the thumbnail strip follows the pager and drives it, and that close finishes the
 * screen.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;

public class MMSPreviewActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesThroughTheAttachmentsPlaysSeeksAndPicksFromTheStrip() {
        Uri image = Uri.parse("content://mms/part/1"), video = Uri.parse("content://mms/part/2"),
                audio = Uri.parse("content://mms/part/3");
        // ShadowMediaPlayer plays only sources registered with media info. The video gets 5000 ms
        // and the audio 3000 ms, so the later 2000 ms seek falls inside the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The compose screen's attachments, as the panel hands them over; the video's thumbnail is tapped.
        MessageListFragment compose = Ui.openConversation("+15550101");
        compose.onApplyImage(image, "image/jpeg");
        compose.onApplyImage(video, "video/mp4");
        compose.onApplyImage(audio, "audio/mpeg");
        ((ViewGroup) compose.requireView().findViewById(R.id.ll_message_list_attachments)).getChildAt(1).performClick();
        MMSPreviewActivity activity = Robolectric.buildActivity(MMSPreviewActivity.class,
                shadowOf(compose.requireActivity()).getNextStartedActivity()).setup().get();
        Ui.idle();
        ViewPager2 pages = activity.findViewById(R.id.vp_mms_preview_module);
        assertEquals(1, pages.getCurrentItem());

        // Pressing play hides the cover, and tapping the video surface shows it again.
        View cover = activity.findViewById(R.id.iv_mms_video_preview_cover);
        activity.findViewById(R.id.iv_mms_video_preview_play).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        activity.findViewById(R.id.sv_mms_video_preview).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The seek bar is found through the video view's parent, and the time label through the
        // seek bar's parent, so both belong to the page that shows the video.
        SeekBar seek = ((View) activity.findViewById(R.id.sv_mms_video_preview).getParent()).findViewById(R.id.sb_mms_preview_progress);
        seek.setProgress(2000);
        // setProgress does not end a drag, so the stop-tracking callback is called directly. The
        // 2000 ms position then reads "0:02".
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        TextView time = ((View) seek.getParent()).findViewById(R.id.tv_mms_preview_progress);
        assertEquals("0:02", time.getText().toString());

        RecyclerView strip = activity.findViewById(R.id.rv_mms_preview_media);
        // The strip holds one item per attachment, three here. Its selected mark starts on item 1
        // with the current page. Clicking item 2 moves the pager to page 2 and moves the mark with
        // it.
        assertEquals(3, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildAt(1).findViewById(R.id.v_mms_preview_media_item_status).isSelected());
        strip.getChildAt(2).performClick();
        Ui.idle();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(strip.getChildAt(2).findViewById(R.id.v_mms_preview_media_item_status).isSelected());

        // The close button finishes the preview.
        activity.findViewById(R.id.iv_mms_preview_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
