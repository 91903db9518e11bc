/*
 * A full-screen preview of MMS media. A horizontal pager shows one page per media message, a
 * thumbnail strip mirrors and drives the pager, and a bottom banner ad may appear. start() packs
 * the list and the Uri to open first into the intent; initView reads them back, builds both
 * adapters, selects the matching page and then requests the banner. If the intent carries no
 * media, setup stops before the pager, strip and banner are created.
 */
package xyz.fenvaria.messenger.activity;

import app.ads.debug.DispatchClickListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.MMSPreviewFragmentAdapter;
import xyz.fenvaria.messenger.adapter.MMSPreviewMediaAdapter;
import xyz.fenvaria.messenger.databinding.ActivityMmsPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

import license.LicenseManager;

public class MMSPreviewActivity extends FragmentActivity {

    private static final String EXTRA_MEDIA_MESSAGES = "media_messages";
    /**
     * Holds the Uri of the media to open first, which is matched against each message's Uri.
     */
    public static final String EXTRA_CURRENT_MEDIA_URI = "current_media_message";
    private ActivityMmsPreviewBinding mBinding = null;
    private View mBottomAdsPlaceHolder;
    private FrameLayout mBottomAdsContainer;
    private View mBottomAdsRootContainer;
    private AdsManager.BannerAdPresenter mBannerAdPresenter;

    public static void start(Context context, ArrayList<SendMessageManager.MediaMessage> mediaMessages, Uri activeMediaUri) {
        Intent intent = new Intent(context, MMSPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA_MESSAGES, mediaMessages);
        intent.putExtra(EXTRA_CURRENT_MEDIA_URI, activeMediaUri);
        context.startActivity(intent);
    }

    /**
     * Throws NullPointerException if used before onCreate inflates the binding.
     */
    private ActivityMmsPreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityMmsPreviewBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());

        initView();
        initData();

    }

    private void initData() {

    }


    private void initView() {
        // Apply a system bar style that detects dark mode
        SystemBarStyle systemBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT);
        // Draws behind the status and navigation bars with transparent scrims whose icon colors
        // follow the system light or dark mode.
        EdgeToEdge.enable(this, systemBarStyle);

        getBinding().ivMmsPreviewClose.setOnClickListener(new DispatchClickListener(this, 14));

        getBinding().vpMmsPreviewModule.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        Intent intent = getIntent();
        // Returning here leaves the ad views unset and mBannerAdPresenter null, which onDestroy
        // allows for.
        if (intent == null) return;

        List<SendMessageManager.MediaMessage> mediaMessages;
        mediaMessages = intent.getParcelableArrayListExtra(EXTRA_MEDIA_MESSAGES);
        if (mediaMessages == null || mediaMessages.isEmpty()) return;

        MMSPreviewFragmentAdapter adapter = new MMSPreviewFragmentAdapter(this, mediaMessages);
        getBinding().vpMmsPreviewModule.setAdapter(adapter);
        initMediaStrip(mediaMessages);

        Uri activeMediaUri;
        // API 33 and up use the typed getParcelableExtra; older releases only have the untyped
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activeMediaUri = intent.getParcelableExtra(EXTRA_CURRENT_MEDIA_URI, Uri.class);
        } else {
            activeMediaUri = intent.getParcelableExtra(EXTRA_CURRENT_MEDIA_URI);
        }
        // Picks the first message whose Uri equals the requested one, skipping null entries; with
        // no match or no Uri the pager stays on page 0. Example: if the requested Uri belongs to
        // the third message, page 2 opens without a scroll animation.
        for (int i = 0; i < mediaMessages.size(); i++) {
            SendMessageManager.MediaMessage message = mediaMessages.get(i);
            if (message == null) continue;

            if (message.getUri().equals(activeMediaUri)) {
                getBinding().vpMmsPreviewModule.setCurrentItem(i, false);
                break;
            }
        }

        // The ad views are found only now, just before loadBottomAds, which needs all three.
        mBottomAdsPlaceHolder = findViewById(R.id.bottom_banner_pro_place_view);
        mBottomAdsContainer = (FrameLayout) findViewById(R.id.ads_bottom_card_container);
        mBottomAdsRootContainer = (View)findViewById(R.id.view_ad_bottom_root_container);

        loadBottomAds();
    }

    /** The thumbnail strip follows the pager, and a tapped thumbnail opens its page. */
    private void initMediaStrip(List<SendMessageManager.MediaMessage> mediaMessages) {
        // One item per message in the same order, so a strip position is also the pager page
        // number.
        List<MMSPreviewMediaAdapter.PreviewMediaAdapterItem> items = new ArrayList<>();
        for (SendMessageManager.MediaMessage message : mediaMessages) {
            items.add(new MMSPreviewMediaAdapter.PreviewMediaAdapterItem(message));
        }
        // A tapped thumbnail jumps the pager to its page without animation, and the page callback
        // below then moves the highlight.
        MMSPreviewMediaAdapter mediaAdapter = new MMSPreviewMediaAdapter(items,
                (item, position) -> getBinding().vpMmsPreviewModule.setCurrentItem(position, false));
        getBinding().rvMmsPreviewMedia.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().rvMmsPreviewMedia.setAdapter(mediaAdapter);
        getBinding().vpMmsPreviewModule.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mediaAdapter.updateSelectedItem(position);
            }
        });
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /** The close button ends the preview. */
    public static void onViewClicked(MMSPreviewActivity activity, View view) {
        activity.onCloseClicked(view);
    }

    @Override
    public void onDestroy() {
        // The presenter exists only once a banner was requested, so it stays null for pro users
        // and for an intent without media.
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter.destroy();
        }

        super.onDestroy();
    }

    private void loadAndShowBannerAdIfNeeded() {
        // The scene name B_PreviewPhoto ties the banner to its tracking. When an ad shows, the
        // root container becomes visible and the placeholder is removed from the ad container; a
        // failure is only recorded.
        mBannerAdPresenter = AdsManager.getInstance().showBannerAd(this, mBottomAdsContainer, "B_PreviewPhoto", new AdsManager.BannerAdCallback() {
            @Override
            public void onAdFailedToShow() {
                AdsManager.getInstance().trackAdNotShown(AdType.Banner, "B_PreviewPhoto", "failed_to_show");
            }

            @Override
            public void onAdShowed() {

                mBottomAdsRootContainer.setVisibility(View.VISIBLE);
                mBottomAdsContainer.removeView(mBottomAdsPlaceHolder);
            }
        });
    }

    private void loadBottomAds() {
        // The scene entry is tracked before the pro check, so it is counted even when no ad is
        // requested.
        AdsManager.getInstance().trackEnterScene(AdType.Banner, "B_PreviewPhoto");

        if (LicenseManager.getInstance(this).isPro()) {
            // Pro users get the whole ad area hidden and the skip recorded as should_not_show.
            mBottomAdsRootContainer.setVisibility(View.GONE);
            AdsManager.getInstance().trackAdNotShown(AdType.Banner, "B_PreviewPhoto", "should_not_show");
            return;
        }

        loadAndShowBannerAdIfNeeded();
    }
}
