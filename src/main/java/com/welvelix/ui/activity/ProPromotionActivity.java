/*
 * Runs a subscription promotion screen whose product list, loading state, purchase failures and
 * upgrade results arrive through the presenter callbacks declared by DemoLicenseUpgradeView. The
 * static gates let the page open only for non-pro users when the remote flag is on, enough time
 * has passed since the last showing and the show count is below a remote limit. initView records
 * the show time and an incremented count in "app_config" preferences and starts loading an
 * interstitial that onBackPressed may show before leaving. showIabItems picks the offered product
 * and fills the price texts. refreshRestoreState, run on resume and after an upgrade, switches
 * between the purchase panel and the upgraded panel.
 */
package com.welvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.blankj.utilcode.util.BarUtils;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuSelection;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.welvelix.ui.view.ProLicenseBannerType;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import app.ui.actions.ActionClickListener;
import interstitial.InterstitialAdHelper;
import analytics.Analytics;
import banner.BannerAdapter;
import app.license.billing.PriceInfo;
import app.license.billing.Sku;
import app.license.billing.SubscriptionInfo;
import app.ads.debug.DispatchClickListener;
import app.common.util.AppUtils;
import app.billing.BillingEncoder;
import com.blankj.utilcode.util.SizeUtils;
import layouts.GlobalLayoutListener;
import contract.LicensePresenter;
import licenseview.DemoLicenseUpgradeView;
import license.LicenseManager;
import logging.Logger3;
import base.BaseMvpActivity;
import helper.ConversationFileHelper;
import appconfig.AppConfig;
import mvp.PresenterClass;
import pricing.PriceFormatter;
import remoteconfig.AppSettings;
import remoteconfig.ConfigValue;
import app.callbacks.ClickRouter;
import toggles.CheckedChangeListener;
import animation.AnimationHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.fenvaria.messenger.R;

@PresenterClass(LicenseUpgradePresenter.class)
public final class ProPromotionActivity extends BaseMvpActivity<LicensePresenter> implements DemoLicenseUpgradeView {
    public View loadingContainer;
    public TextView priceText;
    public TextView subscribeButton;
    public TextView cancelDescribeText;
    public TextView dayText;
    public LinearLayout upgradeContainer;
    public RelativeLayout selectedContainer;
    public TextView enableFreeTrialText;
    public static final Logger3 logger = new Logger3(ProPromotionActivity.class.getSimpleName());
    /**
     * billingPeriod, currency, skuPrice and selectedSku are all set together in showIabItems from
     * the chosen product and stay null until a non-empty list arrives for a non-pro user.
     */
    public BillingPeriod billingPeriod;
    public String fromMedia;
    public Currency currency;
    public PriceInfo skuPrice;
    public Sku selectedSku;
    public LinearLayout selectedLayout;
    public SwitchCompat freeTrialSwitch;
    /**
     * Main-thread handler whose pending callbacks are all dropped in onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<Sku> skuList = new ArrayList<>();
    public DecimalFormat priceFormat;
    public AppCompatTextView restoreText;
    /**
     * Counts only PAYMENT_CANCELLED failures; other errors never raise it.
     */
    public int purchaseErrorCount = 0;
    public ObjectAnimator pulseAnimator;
    public boolean isOldUser;
    public String adPlacement;
    public ads.InterstitialAdHelper adLoader;
    /**
     * Set once the interstitial has been requested, so a later back press leaves the page instead
     * of requesting it again.
     */
    public boolean adShowing = false;
    /**
     * The default is replaced in initView by the remote value, which also defaults to true; when
     * false the trial views are never bound.
     */
    public boolean freeTrialOptional = true ;
    public boolean firstLayout = true;


    /**
     * Registered on priceText's view tree in initView.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    /**
     * Returns true only when all four checks pass. Time check: the elapsed time must be strictly
     * greater than the interval, so exactly one interval after the last showing still returns
     * false. Count check: with the default limit of 4, a stored count of 4 returns false and 3
     * returns true.
     */
    public static boolean shouldShowPage(Context context) {
        if (LicenseManager.getInstance(context).isPro()) {
            return false;
        }

        AppSettings appSettings = AppSettings.getInstance();
        boolean shouldShow = appSettings.getBoolean(appSettings.getKey("app_ShowProPromotionPageEnabled"), false);
        if (!shouldShow) {
            return false;
        }

        long lastShowTime = ConversationFileHelper.getLastPromotionTime(context);
        if (System.currentTimeMillis() - lastShowTime <= AppUtils.getProPromotionInterval()) {
            return false;
        }
        AppSettings appSettings2 = AppSettings.getInstance();
        if (ConversationFileHelper.getPromotionShowCount(context) >= appSettings2.getLong(appSettings2.getKey("app_ShowProPromotionPageLimitCount"), 4L)) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same four checks as shouldShowPage and, if they pass, starts this page with the
     * source in key_from_media and key_first_open false. Returns true only when the activity was
     * started.
     */
    public static boolean showIfNeeded(Context activity, String fromMedia) {
        if (LicenseManager.getInstance(activity).isPro()) {
            return false;
        }

        AppSettings appSettings = AppSettings.getInstance();
        boolean shouldShow = appSettings.getBoolean(appSettings.getKey("app_ShowProPromotionPageEnabled"), false);
        if (!shouldShow) {
            return false;
        }

        long lastShowTime = ConversationFileHelper.getLastPromotionTime(activity);
        if (System.currentTimeMillis() - lastShowTime <= AppUtils.getProPromotionInterval()) {
            return false;
        }
        AppSettings appSettings2 = AppSettings.getInstance();
        if (ConversationFileHelper.getPromotionShowCount(activity) >= appSettings2.getLong(appSettings2.getKey("app_ShowProPromotionPageLimitCount"), 4L)) {
            return false;
        }
        Intent intent = new Intent(activity, ProPromotionActivity.class);
        intent.putExtra("key_from_media", fromMedia);
        intent.putExtra("key_first_open", false);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Uses the remote product list's string form when that key has a value, otherwise the
     * encoder's yearly catalog.
     */
    @Override
    public String getPlayIabProductItems() {
        AppSettings appSettings = AppSettings.getInstance();
        ConfigValue value = appSettings.getValue(appSettings.getKey("app_ProPromotion_PlayIabProductItems"), null);
        return value == null ? BillingEncoder.INSTANCE.getYearlyCatalog() : value.toString();
    }

    /**
     * Reads containers without null checks, so it must run only after initView has bound them. A
     * pro user sees the upgraded container and a manage-subscription link; anyone else sees the
     * purchase container and a restore-purchase link.
     */
    public final void refreshRestoreState() {
        if (LicenseManager.getInstance(this).isPro()) {
            selectedContainer.setVisibility(View.GONE);
            upgradeContainer.setVisibility(View.VISIBLE);
            if (restoreText != null) {
                restoreText.setText(getString(R.string.text_manage_subscription));
                restoreText.setOnClickListener(new DispatchClickListener(this, 8));
            }
        } else {
            selectedContainer.setVisibility(View.VISIBLE);
            upgradeContainer.setVisibility(View.GONE);
            if (restoreText != null) {
                restoreText.setText(getString(R.string.restore_purchase));
                restoreText.setOnClickListener(new ClickRouter(this, 4));
            }
        }

    }

    /**
     * Without a key_from_media extra the scene is reported as "Common".
     */
    @Override
    public String getSceneName() {
        return fromMedia == null ? "Common" : fromMedia;
    }

    @Override
    public void showIabItems(List<Sku> skuList, SkuSelection defaultSkuSelection) {
        this.skuList = skuList;
        logger.debug("showIabItemsSkuList: ");
        if (skuList == null || skuList.isEmpty()) {
            logger.error("showIabItemsSkuList: skuList == null ||skuList.isEmpty()", null);
            return;
        }

        logger.debug("skuList size : " + skuList.size());
        // The trial toggle row is shown only if at least one product has an intro offer.
        if (selectedLayout != null) {
            if (skuList.stream().noneMatch(Sku::isIntroOffer)) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
            }
        }

        // A missing selection becomes -1 and falls through to the first product. For example,
        // index 3 with two products also picks product 0.
        int selectedIndex = defaultSkuSelection != null ? defaultSkuSelection.index : -1;
        // A pro user gets no selected product and no price text, and the subscribe button stays as
        // showPriceLoading left it.
        if (LicenseManager.getInstance().isPro()) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < skuList.size()) {
            selectedSku = skuList.get(selectedIndex);
        } else {
            selectedSku = skuList.get(0);
        }
        if (selectedSku == null) {
            return;
        }

        skuPrice = selectedSku.getPriceInfo();
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code.
        currency = Currency.getInstance(skuPrice.currencyCode);
        billingPeriod = selectedSku.getBillingPeriod();
        // "0.00" always gives two decimals, e.g. 4.5 becomes "4.50". Concatenating the Currency
        // object uses its ISO code, so the price text reads like "USD4.50".
        priceFormat = new DecimalFormat("0.00");

        if (subscribeButton != null) {
            subscribeButton.setEnabled(true);
        }

        // Intro-offer products get the trial wording with the trial length from
        // getBillingPeriodValue; other products get the no-trial wording. Both branches need
        // priceText and cancelDescribeText to be bound.
        if (selectedSku.isIntroOffer() && priceText != null && cancelDescribeText != null) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(Html.fromHtml(
                    getString(R.string.free_trial_days_trial_update, selectedSku.getBillingPeriodValue(),
                            PriceFormatter.formatBillingPrice(this, billingPeriod, currency + priceFormat.format(skuPrice.amount)))));

            cancelDescribeText
                    .setText(Html.fromHtml(getString(R.string.pro_subs_cancel_describe_update,
                            PriceFormatter.formatCancelDescription(this, billingPeriod, currency.toString() + priceFormat.format(skuPrice.amount)))));
        } else if (priceText != null && cancelDescribeText != null) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(Html.fromHtml(getString(R.string.no_trial_sub_info_update, PriceFormatter.formatBillingPrice(this, billingPeriod, currency + priceFormat.format(skuPrice.amount)))));
            cancelDescribeText.setText(Html.fromHtml(
                    getString(R.string.pro_subs_cancel_describe_update, PriceFormatter.formatCancelDescription(this, billingPeriod, currency + priceFormat.format(skuPrice.amount)))));
        }
        // When freeTrialOptional is false, initView leaves the switch, dayText and
        // enableFreeTrialText unbound, so these null checks skip them.
        if (freeTrialSwitch != null) {
            freeTrialSwitch.setChecked(selectedSku.isIntroOffer());
        }
        if (selectedSku.isIntroOffer()) {
            if(dayText != null){
                dayText.setGravity(Gravity.BOTTOM);
                dayText.setText(R.string.text_main_bottom_banner_title);
            }

        } else {
            if (enableFreeTrialText != null) {
                enableFreeTrialText.setVisibility(View.VISIBLE);
                enableFreeTrialText.setText(R.string.enable_free_trial);}
                if(dayText != null){
                    dayText.setGravity(Gravity.BOTTOM);
                    dayText.setText(R.string.promotion_update_title);}

            }
        // Stores the same currency-plus-price string shown on screen under key_recommend_price.
        String recommendValue = currency + priceFormat.format(skuPrice.amount);
        SharedPreferences recommendPreferences = getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor recommendEditor = recommendPreferences == null ? null : recommendPreferences.edit();
        if (recommendEditor != null) { recommendEditor.putString("key_recommend_price", recommendValue); recommendEditor.apply();}
        // Price before the discount; 0 when the discount leaves almost nothing to divide by
        double originalPrice = selectedSku.getPriceInfo().amount;
        // Worked example: amount 6.0 with discountPercent 0.4 leaves retain 0.6, so the stored
        // original price is 10.0; a discountPercent of 0.999 or more stores 0.0.
        double retain = 1 - selectedSku.discountPercent;
        if (retain > 0.001) {
            originalPrice = originalPrice / retain;
        } else {
            originalPrice = 0.0;
        }
        SharedPreferences originalPreferences = getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor originalEditor = originalPreferences == null ? null : originalPreferences.edit();
        // Stored as the plain double string, e.g. "10.0", not in the two-decimal format.
        if (originalEditor != null) { originalEditor.putString("key_recommend_original_price", String.valueOf(originalPrice)); originalEditor.apply();}
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pro_promotion);
        Intent intent = getIntent();
        if (intent != null) {
            fromMedia = intent.getStringExtra("key_from_media");
        }
        BarUtils.transparentStatusBar(getWindow());
        BarUtils.setStatusBarColor(getWindow(), 0, false);
        BarUtils.setStatusBarLightMode(getWindow(), true);

        // Entering the main page more than once makes the user count as an old user, which picks
        // both the analytics scene and the ad placement.
        isOldUser = AppConfig.INSTANCE.getMainPageEnterCount(this) > 1;
        // An explicit source is reported as the scene; otherwise the scene is pro_promotion_old or
        // pro_promotion_new.
        if (fromMedia != null && !fromMedia.isEmpty()) {
            Analytics analytics = Analytics.getInstance();
            HashMap<String, Object> p = new HashMap<>();
            p.put("scene", fromMedia);
            p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
            p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
            analytics.sendEvent("iab_view", p);
        } else {
            if (isOldUser) {
                Analytics analytics = Analytics.getInstance();
                HashMap<String, Object> p = new HashMap<>();
                p.put("scene", "pro_promotion_old");
                p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
                p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
                analytics.sendEvent("iab_view", p);
            } else {
                Analytics analytics = Analytics.getInstance();
                HashMap<String, Object> p = new HashMap<>();
                p.put("scene", "pro_promotion_new");
                p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
                p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
                analytics.sendEvent("iab_view", p);
            }
        }

        adPlacement = isOldUser ? "I_OldUserBeforeMain" : "I_NewUserBeforeMain";
        adLoader = new ads.InterstitialAdHelper(this, adPlacement);
        // Loading starts at open so an ad may already be available when the user presses back.
        adLoader.load();

        // The time and the incremented count written here are the values the next page open is
        // checked against.
        long showTime = System.currentTimeMillis();

        SharedPreferences sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences == null ? null : sharedPreferences.edit();
        if (editor != null) { editor.putLong("show_pro_promotion_page_latest_time", showTime); editor.apply();}

        long count = ConversationFileHelper.getPromotionShowCount(this) + 1;
        // set promote count
        SharedPreferences sharedPreferences3 = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = sharedPreferences3 == null ? null : sharedPreferences3.edit();
        if (editor3 != null) { editor3.putLong("show_pro_promotion_page_count", count); editor3.apply();}


        ImageView iv_pro_promotion_close = findViewById(R.id.iv_pro_license_upgrade_close);
        RelativeLayout.LayoutParams ivCloseLayoutParams = (RelativeLayout.LayoutParams) iv_pro_promotion_close.getLayoutParams();
        // Looks up the system status bar height, using 0 if the resource is absent, and applies it
        // as the close button's top margin so the button is not drawn under the transparent status
        // bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        ivCloseLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        iv_pro_promotion_close.setLayoutParams(ivCloseLayoutParams);
        iv_pro_promotion_close.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 11));

        selectedContainer = findViewById(R.id.rlSelectedContainer);
        upgradeContainer = findViewById(R.id.rlUpgradeContainer);

        selectedLayout = findViewById(R.id.ll_selected);
        AppSettings appSettings4 = AppSettings.getInstance();
        freeTrialOptional = appSettings4.getBoolean(appSettings4.getKey("app_ShowProPromotionFreeTrialIsOptional"), true);
        loadingContainer = findViewById(R.id.fl_pro_promotion_loading_container);
        priceText = findViewById(R.id.tv_pro_promotion_price);
        cancelDescribeText = findViewById(R.id.tv_pro_subs_cancel_describe);
        subscribeButton = findViewById(R.id.tv_pro_promotion_subscribe);
        restoreText = findViewById(R.id.tv_pro_license_upgrade_restore);


        // This text remains until showIabItems gets a usable list.
        if (priceText != null) {
            priceText.setText(R.string.loading);
        }

        priceText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(new ActionClickListener(this, 7));
        }
        // With the trial optional, the trial views and switch are bound. Otherwise the toggle row
        // is hidden and those views stay null.
        if(freeTrialOptional) {
            dayText = findViewById(R.id.tv_pro_promotion_day);
            freeTrialSwitch = findViewById(R.id.sw_is_free_trial);
            enableFreeTrialText = findViewById(R.id.tv_enable_free_trial);
            if (freeTrialSwitch != null) {
                freeTrialSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
            }
        }else{
            selectedLayout.setVisibility(View.GONE);
            subscribeButton.setText(R.string.promotion_update_Continue);
        }
        subscribeButton.setText(R.string.promotion_update_Continue);
        if (restoreText != null) {
            // Draws the restore link underlined and anti-aliased.
            restoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            restoreText.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void showPriceLoading() {
        logger.debug("showLoadingPriceView: enter");
        showLoading(true);
        if (subscribeButton != null) {
            subscribeButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        AdsManager.getInstance().trackEnterScene(AdType.Interstitial, adPlacement);
        Analytics.getInstance().sendEvent("pro_promotion_close", null);
        adLoader.onExitAttempt(adPlacement);
        // The interstitial is tried only once; afterwards back leaves the page directly
        if (adShowing || !InterstitialAdHelper.shouldShow(this, adPlacement)) {
            // The second argument is true when an ad was already attempted or the page was opened
            // from a named source.
            adLoader.onExit(adPlacement, adShowing || fromMedia != null);
            super.onBackPressed();
            return;
        }

        // Set before show is called, so a back press while the ad is pending takes the direct exit
        // path.
        adShowing = true;
        InterstitialAdHelper.show(this, adPlacement, new InterstitialAdHelper.ShowCallback() {
            @Override
            public void onAdShowed() {
                // Closes the page behind the ad as soon as it is displayed; the isFinishing check
                // then makes onAdClosed return without finishing a second time.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ProPromotionActivity.super.onBackPressed();
            }

            @Override
            public void onAdClosed(boolean aborted) {
                // Covers an ad that closes without onAdShowed having finished the page; an aborted
                // show leaves the user on the page.
                if (aborted || isFinishing() || isDestroyed()) {
                    return;
                }
                ProPromotionActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up a looping, auto-playing carousel with one page per ProLicenseBannerType value
        // and a drawable indicator that is 5 dp unselected and 10 dp wide when selected.
        BannerViewPager banner = findViewById(R.id.banner);
        BannerAdapter halfPageTransformer = new BannerAdapter();
        DrawableIndicator drawableIndicator = findViewById(R.id.banner_indicator);
        drawableIndicator.setForegroundGravity(Gravity.CENTER);
        drawableIndicator.setIndicatorGap(SizeUtils.dp2px(6));
        drawableIndicator.setIndicatorSize(SizeUtils.dp2px(5), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        drawableIndicator.setIndicatorDrawable(R.drawable.ic_pro_license_unselected_indicator, R.drawable.ic_pro_license_selected_indicator);
        banner.setAdapter(halfPageTransformer);
        banner.setIndicatorView(drawableIndicator);
        banner.setAutoPlay(true);
        int finalHalfPageTransformer = 4;
        float finalHalfPageTransformer1 = 1.0F;
        banner.setPageStyle(finalHalfPageTransformer, finalHalfPageTransformer1);
        banner.setOffScreenPageLimit(1);
        banner.setCanLoop(true);
        banner.setPageMargin(View.LAYER_TYPE_NONE);
        banner.create(Arrays.asList(ProLicenseBannerType.values()));
        // Starts a repeating pulse on the subscribe button, scaling to 0.9 over 1000 ms; it is
        // cancelled in onDestroy.
        pulseAnimator = AnimationHelper.pulse(subscribeButton, 0.9f, 0.9f, 1000);
        pulseAnimator.start();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        AnimationHelper.cancel(pulseAnimator);
        Analytics.getInstance().sendEvent("CLK_ExitPromotionPage", null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRestoreState();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.getInstance().sendEvent("ACT_ShowPromotionPage", null);
    }

    @Override
    public void showPaymentFailed(PurchaseError error) {
        logger.debug("showPurchaseFailed: " + error.name());
        showLoading(false);
        refreshRestoreState();

        if (PurchaseError.PAYMENT_CANCELLED == error) {
            ++purchaseErrorCount;
        }

        // Example: the first cancellation makes the count 1 and shows nothing; the second makes it
        // 2 and schedules the delayed task after 500 ms. Other errors show their enum name in a
        // toast while the count is below 2.
        if (purchaseErrorCount < 2) {
            showLoading(false);
            if (PurchaseError.PAYMENT_CANCELLED != error) {
                Toast.makeText(getApplicationContext(), error.name(), Toast.LENGTH_SHORT).show();
            }
        } else {
            new Handler().postDelayed(new androidx.activity.i_2(this, 18), 500);
        }
    }

    @Override
    public void onRestoreResult(SubscriptionInfo subscriptionInfo) {
        logger.debug("showProView");
        onLicenseUpgraded();
    }
    @Override
    public void onLoadingFinished() {
        logger.debug("dismissLoadingPriceView");
        showLoading(false);
    }
    /**
     * Does nothing until initView has bound the loading container.
     */
    public final void showLoading(boolean isShowLoading) {
        if (loadingContainer == null) {
            return;
        }

        loadingContainer.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProLicenseUpgraded(SkuType skuType) {
        logger.debug("showProLicenseUpgraded: ");
        if (fromMedia != null && !fromMedia.isEmpty()) {
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> p = new HashMap<>();
            p.put("scene", fromMedia);
            p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
            p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
            analytics.sendEvent("iab_view", p);
        } else {
            if (isOldUser) {
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> p = new HashMap<>();
                p.put("scene", "pro_promotion_old");
                p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
                p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
                analytics.sendEvent("iab_view", p);
            } else {
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> p = new HashMap<>();
                p.put("scene", "pro_promotion_new");
                p.put("install_days", ProLicenseUpgradeActivity.getInstallDays(this));
                p.put("launch_times", AppConfig.INSTANCE.getMainPageEnterCount(this));
                analytics.sendEvent("iab_view", p);
            }
        }
        onLicenseUpgraded();
        refreshRestoreState();
    }

    /**
     * Shared by the restore and purchase results; removing the subscribe button keeps a second
     * purchase from being started on this page.
     */
    public final void onLicenseUpgraded() {
        showLoading(false);
        if (subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        }
        Toast.makeText(this, getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
    }
}
