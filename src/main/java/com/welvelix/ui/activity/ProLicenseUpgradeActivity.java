/*
 * Runs the paid-upgrade screen: a looping feature banner, the list of purchasable plans with the
 * chosen plan's price, a pulsing subscribe button, a restore or manage-subscription link, and an
 * interstitial ad offered when the user backs out. The activity is the view side of an MVP pair,
 * and its callbacks (showIabItems, showPurchaseProgress, showPaymentFailed, onProLicenseUpgraded,
 * onRestoreResult, onDowngraded) switch between the plan options, the subscribed panel and the
 * loading overlay. The pro flag in LicenseManager decides which panel shows; refreshPurchaseState
 * reads it on create, on resume, after an upgrade and after a failed payment. onCreate looks up
 * views right after super.onCreate and uses subscribeButton, so the layout and view fields from
 * initView must already be in place by then.
 */
package com.welvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.px;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.welvelix.ui.view.ProLicenseBannerType;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import ads.InterstitialAdHelper;
import analytics.Analytics;
import animation.AnimationHelper;
import banner.BannerAdapter;
import base.BaseMvpActivity;
import base.LicenseDialogs;
import app.license.billing.PriceInfo;
import app.license.billing.Sku;
import app.license.billing.SubscriptionInfo;
import config.ConfigKey;
import app.billing.BillingEncoder;
import contract.LicensePresenter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.listeners.ClickDispatchListener;
import logging.Logger3;
import app.autoreply.ProLicenseUpgradeAdapter;
import pager.BannerPageListener;
import helper.ConversationFileHelper;
import appconfig.AppConfig;
import licenseview.DemoLicenseUpgradeView;
import mvp.PresenterClass;
import pricing.PriceFormatter;
import remoteconfig.AppSettings;
import remoteconfig.ConfigValue;
import license.LicenseManager;

import xyz.fenvaria.messenger.R;

/**
 * The annotation names LicenseUpgradePresenter as the presenter that calls this view's callbacks.
 */
@PresenterClass(LicenseUpgradePresenter.class)
public class ProLicenseUpgradeActivity extends BaseMvpActivity<LicensePresenter> implements DemoLicenseUpgradeView {
    public static final Logger3 LOG = new Logger3("ProLicenseUpgradeActivity");
    /**
     * Intent extra written by launch and read in initView; its value becomes the analytics scene,
     * and any non-null value stops the exit ad.
     */
    private static final String KEY_FROM_MEDIA = "key_from_media";
    /**
     * The view fields stay null until initView runs; some methods null-check them, while
     * subscribeButton and priceCommentText are used without a check.
     */
    public View loadingContainer;
    public LinearLayout optionContainer;
    public LinearLayout subscribedContainer;
    public RecyclerView optionList;
    public AppCompatTextView subscribeButton;
    public AppCompatTextView descriptionText;
    public AppCompatTextView restoreButton;
    public TextView priceCommentText;
    public String fromMedia;
    /**
     * Holds the plan at the eligible index from the latest showIabItems call.
     */
    public Sku selectedSkuItem;
    public InterstitialAdHelper interstitialAd;
    public NestedScrollView scrollView;
    /**
     * Set to true once the exit ad has been shown, so a later back press skips the ad path and
     * leaves the screen.
     */
    public boolean adShowing = false;
    /**
     * Kept in a field so onDestroy can cancel the pulse.
     */
    public ObjectAnimator subscribeAnimator;

    /**
     * Counts whole days since install, with the install day counted as day 1: 36 hours gives
     * 129,600,000 / 86,400,000 = 1, plus 1 = 2. If the stored install time is in the future, the
     * result would be 0 or less, and max clamps it to 1.
     */
    public static long getInstallDays(Context context) {
        return Math.max(1, (System.currentTimeMillis() - ConversationFileHelper.getInstallTime(context)) / (24 * 60 * 60 * 1000) + 1);
    }

    /**
     * fromMedia may be null; the scene is then "Common" and the exit ad is allowed.
     */
    public static void launch(Context context, String fromMedia) {
        Intent i = new Intent(context, ProLicenseUpgradeActivity.class);
        i.putExtra(KEY_FROM_MEDIA, fromMedia);
        context.startActivity(i);
    }

    @Override
    public void onDowngraded(String reason, DowngradeType type, String sku) {
        Toast.makeText(this, R.string.license_downgraded, Toast.LENGTH_LONG).show();
        if (type == DowngradeType.SUBS_TO_FREE_PAUSED) {
            showSubscriptionPaused(reason);
        }
        if (optionContainer != null) {
            optionContainer.setVisibility(View.VISIBLE);
        }
        if (subscribedContainer != null) {
            subscribedContainer.setVisibility(View.GONE);
        }
        if (descriptionText != null) {
            descriptionText.setText(R.string.pc_license_note);
        }
    }

    @Override
    public void onProLicenseUpgraded(SkuType type) {
        LOG.debug("==> showProLicenseUpgraded");
        showLoading(false);
        showSubscribedState();
        refreshPurchaseState();
        Toast.makeText(getApplicationContext(), getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPlayIabProductItems() {
        AppSettings appSettings = AppSettings.getInstance();
        ConfigKey key = appSettings.getKey("app_PlayIabProductItems");
        ConfigValue value = appSettings.getValue(key, null);
        // The bundled plan list is used when remote config has no value for the product list.
        return value == null ? BillingEncoder.INSTANCE.getMonthlyCatalog() : value.toString();
    }

    /**
     * Sets the button label and the bottom price note for one plan; a null plan leaves both
     * unchanged. Intro offers use the free-trial label and the free-trial note; other plans use
     * Continue and the plain price note.
     */
    public final void updatePrice(Sku skuObj) {
        if (skuObj == null) {
            return;
        }

        boolean isIntroOffer = skuObj.isIntroOffer();

        if (!isIntroOffer) {
            subscribeButton.setText(R.string.promotion_update_Continue);
        } else {
            subscribeButton.setText(R.string.pro_license_free_trial);
        }

        skuObj.getBillingPeriodValue();
        PriceInfo priceInfo = skuObj.getPriceInfo();
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
        // the plan's currencyCode must be a valid code.
        Currency usd = Currency.getInstance(priceInfo.currencyCode);
        BillingPeriod billingPeriod = skuObj.getBillingPeriod();
        DecimalFormat df = new DecimalFormat("0.00");
        double priceMicros = priceInfo.amount;

        // This call gets the "0.00" format, the amount, and a builder that starts with the
        // currency code.
        PriceFormatter.formatBillingPrice(this,
                billingPeriod, androidx.fragment.app.w_2.h(df, priceMicros, new StringBuilder().append(usd)));

        // Without a billing period the price note keeps whatever text it already had.
        if (billingPeriod != null) {
            String cycleName = PriceFormatter.getPeriodText(this, billingPeriod);
            // Same inputs as above, except the builder starts with the currency symbol instead of
            // the code.
            String price = androidx.fragment.app.w_2.h(df, priceMicros, new StringBuilder().append(usd.getSymbol()));

            // Both format strings take the price first and the period text second.
            priceCommentText.setText(isIntroOffer ? String.format(getResources().getString(R.string.pro_bottom_free_trial), price, cycleName) :
                    String.format(getResources().getString(R.string.pro_bottom_price), price, cycleName));
        }
    }

    /**
     * Switches the panels without checking LicenseManager; it is used right after an upgrade or
     * restore, which the presenter reports.
     */
    public final void showSubscribedState() {
        if (optionContainer != null) {
            optionContainer.setVisibility(View.GONE);
        }
        if (subscribedContainer != null) {
            subscribedContainer.setVisibility(View.VISIBLE);
        }
        if (descriptionText != null) {
            descriptionText.setText(R.string.pc_license_note);
        }
    }

    /**
     * The pro flag picks the panel and what the link does: manage subscription for pro users,
     * restore purchase otherwise. setOnClickListener replaces the previous listener, so after
     * repeated calls only the latest one applies.
     */
    public final void refreshPurchaseState() {

        LicenseManager subscriptionManager = LicenseManager.getInstance(this);
        boolean isVip = subscriptionManager.isPro();

        if (isVip) {
            if (subscribedContainer != null) {
                subscribedContainer.setVisibility(View.VISIBLE);
            }
            if (optionContainer != null) {
                optionContainer.setVisibility(View.GONE);
            }
            if (restoreButton != null) {
                restoreButton.setText(getString(R.string.text_manage_subscription));
                restoreButton.setOnClickListener(new ClickDispatchListener(this, 4));
            }
        } else {
            if (subscribedContainer != null) {
                subscribedContainer.setVisibility(View.GONE);
            }
            if (optionContainer != null) {
                optionContainer.setVisibility(View.VISIBLE);
            }
            if (restoreButton != null) {
                restoreButton.setText(getString(R.string.restore_purchase));
                restoreButton.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b(this, 9));
            }
        }
    }

    @Override
    public String getSceneName() {
        // Analytics scene, falling back to "Common" when the screen was opened without a source.
        return fromMedia == null ? "Common" : fromMedia;
    }

    @Override
    public void showAlreadyPurchasedDialog(String productId) {
        LicenseDialogs.AlreadyPurchasedDialog dialog = new LicenseDialogs.AlreadyPurchasedDialog();
        Bundle args = new Bundle();
        String account = null;
        args.putString("account", account);
        dialog.setArguments(args);
        dialog.showSafely(this, "AlreadyPurchasedPlayIabLicenseDialogFragment");
    }

    @Override
    public void showIabItems(List<Sku> skuList, SkuSelection eligibilities) {

        LOG.debug("showIabItemsSkuList ===> " + skuList.size());

        int selectedSkuIndex = -1;
        if (eligibilities != null) {
            selectedSkuIndex = eligibilities.index;
        }

        if (selectedSkuIndex < 0 || selectedSkuIndex >= skuList.size()) {
            new GpUnavailableDialog().showSafely(this, "GPUnavailableDialogFragment");
            return;
        }

        // Before initView the list view does not exist yet, so nothing is shown.
        if (optionList == null) {
            return;
        }

        showLoading(false);

        Sku mSkuItem = skuList.get(selectedSkuIndex);
        selectedSkuItem = mSkuItem;

        // The plan list and price are built only for non-pro users; pro users just get the button
        // shown again.
        if (!LicenseManager.getInstance(this).isPro()) {

            optionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ProLicenseUpgradeAdapter adapter = new ProLicenseUpgradeAdapter();
            optionList.setAdapter(adapter);
            adapter.setPurchaseItems(skuList, mSkuItem);
            adapter.setOnPlanChangeListener(new px(this, skuList, 5));
            updatePrice(mSkuItem);
        }

        subscribeButton.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            // Scrolls to the bottom so the subscribe button is in view once the plans appear.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    @Override
    public void initView() {
        // The layout is set here, so every findViewById in this class depends on initView having
        // run.
        setContentView(R.layout.activity_pro_license_upgrade);
        BarUtils.transparentStatusBar(getWindow());
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT, false);
        BarUtils.setStatusBarLightMode(getWindow(), true);

        // Loading starts at setup so the exit ad may be ready by the time the user presses back.
        interstitialAd = new InterstitialAdHelper(this, "I_ProUpgrade");
        interstitialAd.load();

        Intent intent = getIntent();
        if (intent != null) {
            fromMedia = intent.getStringExtra(KEY_FROM_MEDIA);
        }
        scrollView = findViewById(R.id.scroll_view);
        ImageView closeView = findViewById(R.id.iv_pro_license_upgrade_close);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        // getIdentifier returns 0 when the dimension is not found. The top margin then stays 0.
        // Otherwise the close icon is pushed below the transparent status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        closeView.setLayoutParams(layoutParams);
        closeView.setOnClickListener(new com.google.android.material.textfield.c(this, 5));

        loadingContainer = findViewById(R.id.fl_pro_license_upgrade_loading_container);
        optionContainer = findViewById(R.id.ll_pro_license_upgrade_option_container);
        subscribedContainer = findViewById(R.id.cl_pro_license_upgrade_subscribed_container);
        optionList = findViewById(R.id.rv_pro_license_upgrade_option);
        subscribeButton = findViewById(R.id.tv_pro_license_upgrade_subscribe);
        descriptionText = findViewById(R.id.tv_pro_license_upgrade_description);
        restoreButton = findViewById(R.id.tv_pro_license_upgrade_restore);
        // Paint.setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
        // has to be turned back on in the next line.
        restoreButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        restoreButton.getPaint().setAntiAlias(true);
        priceCommentText = findViewById(R.id.tv_pro_price_comment);
        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(new com.google.android.material.textfield.w_2(this, 5));
        }
    }

    @Override
    public void showPurchaseProgress() {
        subscribeButton.setVisibility(View.INVISIBLE);
        showLoading(true);
    }

    @Override
    public void onBackPressed() {
        // The scene is tracked on every back press, even when the setting below turns the exit ad off.
        AdsManager.getInstance().trackEnterScene(AdType.Interstitial, "I_ProUpgrade");
        AppSettings appSettings = AppSettings.getInstance();
        ConfigKey key = appSettings.getKey("app_ShowIntersAdsExitUpgradePro");
        if (appSettings.getBoolean(key, true)) {
            interstitialAd.onExitAttempt("I_ProUpgrade");
            if (!adShowing && fromMedia == null && interstitial.InterstitialAdHelper.shouldShow(this, "I_ProUpgrade")) {
                // The real back navigation waits for the ad to close; until then the activity
                // stays open behind the ad.
                interstitial.InterstitialAdHelper.show(this, "I_ProUpgrade", new interstitial.InterstitialAdHelper.ShowCallback() {
                    @Override
                    public void onAdClosed(boolean isClickMode) {
                        ProLicenseUpgradeActivity.super.onBackPressed();
                    }

                    @Override
                    public void onAdShowed() {
                        interstitialAd.onAdShown("I_ProUpgrade");
                    }
                });
                // Set after show is called; a back press during the ad then goes through the exit
                // branch.
                adShowing = true;
            } else {
                // The flag passed here is true when an ad was already shown or the screen came
                // from a media source.
                interstitialAd.onExit("I_ProUpgrade", adShowing || fromMedia != null);
                super.onBackPressed();
            }
        } else {
            AdsManager.getInstance().trackAdNotShown(AdType.Interstitial, "I_ProUpgrade", "should_not_show");
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tipTitle = findViewById(R.id.tvUnUpgradeTipTitle);
        BannerViewPager<ProLicenseBannerType> bannerView = findViewById(R.id.banner);
        BannerAdapter adapter = new BannerAdapter();

        DrawableIndicator mCustomIndicator = (DrawableIndicator) findViewById(R.id.banner_indicator);
        mCustomIndicator.setForegroundGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mCustomIndicator.setIndicatorGap(SizeUtils.dp2px(6));
        mCustomIndicator.setIndicatorSize(SizeUtils.dp2px(5), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        mCustomIndicator.setIndicatorDrawable(R.drawable.ic_pro_license_unselected_indicator, R.drawable.ic_pro_license_selected_indicator);
        bannerView.setAdapter(adapter);
        bannerView.setIndicatorView(mCustomIndicator);
        bannerView.setAutoPlay(true);
        bannerView.setPageStyle(4, 1.0F);
        bannerView.setOffScreenPageLimit(1);
        bannerView.setCanLoop(true);
        bannerView.setPageMargin(0);
        // One banner page per ProLicenseBannerType value, looping and auto-playing.
        bannerView.create(Arrays.asList(ProLicenseBannerType.values()));
        // The page listener gets the tip title view, so page changes can update it.
        bannerView.registerOnPageChangeCallback(new BannerPageListener(this, tipTitle));

        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", getSceneName());
        // Sends the install day count worked out by getInstallDays, starting at 1 on the install
        // day.
        params.put("install_days", getInstallDays(this));
        params.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
        analytics.sendEvent("iab_view", params);

        subscribeAnimator = AnimationHelper.pulse(subscribeButton, 0.9f, 0.9f, 1000);
        subscribeAnimator.start();

        // The subscription state is read from LicenseManager again here and in onResume. This
        // lets the screen catch changes made while it was in the background.
        refreshPurchaseState();

    }

    @Override
    public void onDestroy() {
        // The pulse is cancelled before the base teardown, so it does not keep animating a view of
        // a finished activity.
        AnimationHelper.cancel(subscribeAnimator);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the pro flag on return, for example after managing the subscription outside the
        // app.
        refreshPurchaseState();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPaymentFailed(PurchaseError error) {
        LOG.debug("showPaymentFailed: " + error.name());
        refreshPurchaseState();
        // showPurchaseProgress hid the button; it comes back so the user can try again.
        subscribeButton.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), error.name(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRestoreResult(SubscriptionInfo skuDetails) {
        showLoading(false);
        showSubscribedState();
    }

    /**
     * Does nothing before initView has found the overlay.
     */
    public final void showLoading(boolean visible) {
        if (loadingContainer == null) {
            return;
        }
        loadingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadingFinished() {
        showLoading(false);
    }
}
