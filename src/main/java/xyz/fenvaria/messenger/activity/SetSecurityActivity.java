/*
 * Lets the user set up account recovery by either a security question with an answer or a recovery
 * email address, and saves the choice through the presenter. The mode field (1 for question, 2 for
 * email) drives which input group is visible, the title, and how the form is checked. Every edit
 * to either field re-runs refreshToolBar, which checks the active mode's input and rebuilds the
 * title bar so that the finish tick is enabled only when the input passes. The email can be filled
 * from a device account picker or, after the accounts permission is granted, from the first Google
 * account. A native ad is loaded on create and shown in a bottom container once ready, unless the
 * user is on the pro licence.
 */
package xyz.fenvaria.messenger.activity;

import app.dialog2.ConfirmClickListener;
import app.ads.debug.DispatchClickListener;
import app.callbacks.ClickRouter;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.common.model.MessageCoreConfig;

import analytics.Analytics;

import delegates.NativeAdViewConfig;

import helper.WindowInsetHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import license.LicenseManager;

import logging.Logger3;

import mvp.PresenterClass;

import permissions.PermissionAnnotation;
import permissions.PermissionCallback;

import ui.UiUtils;

import xyz.fenvaria.android.article.ArticleIntent;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.SetSecurityContract;
import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.SetSecurityPresenter;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser;
import xyz.fenvaria.messenger.view.SecurityQuestionView;

/**
 * The presenter class named here backs getPresenter(); the activity is the view side of
 * SetSecurityContract and also receives runtime permission results as a PermissionCallback.
 */
@PresenterClass(SetSecurityPresenter.class)
public class SetSecurityActivity extends PCBaseActivity<SetSecurityContract.P> implements SetSecurityContract.V, PermissionCallback {

    /**
     * Intent extra that opens the screen in modify mode: 1 edits the existing question, 2 the
     * existing email, and any other value or no extra starts a fresh setup in question mode.
     */
    public static final String INTENT_WAY = "security_way";
    private static final Logger3 gDebug = new Logger3("SetSecurityActivity");

    /**
     * request permission to get google account
     */
    private static final int REQUEST_CODE_GET_ACCOUNTS_PERMISSION = 1;

    /**
     * Set up in onCreate; it must be registered before the activity is started, which is why this
     * happens there rather than on click.
     */
    private ActivityResultLauncher<Intent> mGetGoogleAccountActivityResultLauncher;

    /**
     * 1 means security question and 2 means email; updateView, refreshToolBar and
     * refreshToolBarFor each branch on these two values.
     */
    @SecurityMode
    private int mSecurityMode = 1;
    /**
     * Result of the last refreshToolBar check; it picks the tick icon, enables the finish button
     * and gates saving in refreshToolBarFor.
     */
    private boolean mIsContentCorrect = false;
    private boolean mIsInModify = false;
    /**
     * Set the first time the email field gains focus and never cleared.
     */
    private boolean mHasShowSelectAccount = false;

    private TitleBar mTitleBar;
    private TextView mTipsView;
    private SecurityQuestionView mSecurityQuestionView;
    private EditText mSecurityAnswerEdt;
    private TextView mEmailIntroduce;
    private EditText mEmailEdt;
    private AppCompatButton mChangeWayButton;
    private LinearLayout mAdContainer;
    /**
     * Non-null from the moment a load starts, so loadAds uses it to avoid a second load; onDestroy
     * releases it.
     */
    private com.velvotra.core.AdsManager.NativeAdPresenter mAdPresenter;

    private Group mSecurityQuestionLayoutGroup;
    private Group mEmailLayoutGroup;
    /**
     * Created lazily the first time the primary-colour top bar is applied, then reused on every
     * toolbar rebuild.
     */
    private WindowInsetHelper mWindowInsetsHelper;

    private View mChooseEmailFromAccounts;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_security);
        Analytics.getInstance().sendEvent("ACT_EnterSetSecurityQuestion", null);
        if (getIntent() != null) {
            // Default 0 matches neither branch, so mIsInModify stays false and no stored info is
            // requested.
            int securityModeFromIntent = getIntent().getIntExtra(INTENT_WAY, 0);
            if (securityModeFromIntent == 1) {
                mSecurityMode = 1;
                mIsInModify = true;
            } else if (securityModeFromIntent == 2) {
                mSecurityMode = 2;
                mIsInModify = true;
            }
        }
        // Views must be bound before initToolBar and initListeners, which read the title bar, the
        // buttons and the edit fields.
        initView();
        initToolBar();
        initListeners();
        registerActivityLauncher();
        if (mIsInModify) {
            // Asks the presenter for the stored info of this mode; it answers through
            // showEmailInfo or showSecurityQuestionInfo, which also call updateView to show the
            // right group.
            getPresenter().getSecurityInfo(mSecurityMode);
        }


        loadAds();
    }

    private void initView() {
        mEmailIntroduce = findViewById(R.id.tv_email_introduce);
        mTitleBar = findViewById(R.id.toolbar);
        mTipsView = findViewById(R.id.tips_tv);
        mSecurityAnswerEdt = findViewById(R.id.answer_edt);
        mSecurityQuestionView = findViewById(R.id.security_question_view);
        mEmailEdt = findViewById(R.id.email_edt);
        mChooseEmailFromAccounts = findViewById(R.id.auto_fill_email_tv);
        mChangeWayButton = findViewById(R.id.change_way_button);
        mAdContainer = findViewById(R.id.ll_ads);
        mSecurityQuestionLayoutGroup = findViewById(R.id.questions_layout_group);
        mEmailLayoutGroup = findViewById(R.id.email_group);

        // Preselects question code 1 so a fresh setup has a question chosen;
        // showSecurityQuestionInfo overrides it with the stored code.
        mSecurityQuestionView.setDefaultQuestionCode(1);
        setEmailSelectStyle();

        setEmailIntroduce();
        // The whole introduction text is one click target; onViewClicked maps a click on it to
        // openPrivacyPolicy.
        mEmailIntroduce.setOnClickListener(new DispatchClickListener(this, 16));
    }

    private void openPrivacyPolicy() {
        Settings settings = Settings.INSTANCE;
        // Builds an in-app article view whose colour scheme follows the current dark or light
        // theme and whose text is one step larger than the medium font setting.
        ArticleIntent intent = new ArticleIntent.Builder(this, ArticleParser.Companion.getARTICLE_API_KEY())
                .setTheme(settings.isCurrentlyDarkTheme(this) ?
                        CustomTabsIntent.COLOR_SCHEME_DARK : CustomTabsIntent.COLOR_SCHEME_LIGHT)
                .setTextSize(settings.getMediumFont() + 1)
                .build();
        MessageCoreConfig config = com.facebook.internal.e_2.g;
        // The privacy policy address comes from the callback of the shared MessageCoreConfig and
        // is parsed into a Uri.
        intent.launchUrl(SetSecurityActivity.this, Uri.parse(config.getCallback().getPrivacyPolicyUrl()));
    }

    /**
     * The email introduction opens the privacy policy, the accounts button fills the email from an
     * account, and the change-way button toggles between question (1) and email (2).
     */
    public static void onViewClicked(SetSecurityActivity activity, View view) {
        // Views are compared by identity with the bound fields, so a view not among these three
        // does nothing.
        if (view == activity.mEmailIntroduce) {
            activity.openPrivacyPolicy();
        } else if (view == activity.mChooseEmailFromAccounts) {
            activity.fillWithGoogleAccount();
        } else if (view == activity.mChangeWayButton) {
            // Any mode other than 1 flips to 1, so the toggle always lands on one of the two valid
            // modes; updateView then swaps the groups and rechecks the form.
            if (activity.mSecurityMode == 1) {
                activity.mSecurityMode = 2;
            } else {
                activity.mSecurityMode = 1;
            }
            activity.updateView();
        }
    }

    /** The tick in the title bar saves the form of the active mode. */
    public static void onTitleButtonClick(SetSecurityActivity activity, View view, TitleBar.TitleButton item, int position) {
        // Saving happens only when mIsContentCorrect is true; otherwise the click does nothing.
        activity.refreshToolBarFor(view, item, position);
    }

    /** Shows the native ad once it has loaded. */
    public static void showAdIfReady(SetSecurityActivity activity) {
        activity.showAdIfReady();
    }

    private void initToolBar() {
        // The title bar is rebuilt from scratch on every call, so title and tick state always
        // follow the current mode and the last check.
        String title = getTitleString();
        List<TitleBar.TitleButton> rightItems = new ArrayList<>();
        TitleBar.TitleButton updateItem = new TitleBar.TitleButton(
                mIsContentCorrect ? new TitleBar.IconRes(R.drawable.ic_vector_tick_selected) : new TitleBar.IconRes(R.drawable.ic_vector_tick_unselected),
                new TitleBar.TextRes(getString(R.string.finish)),
                this::refreshToolBarFor);
        // Both the icon above and the enabled flag follow mIsContentCorrect, so an invalid form
        // shows the unselected tick and cannot be pressed.
        updateItem.enabled = mIsContentCorrect;
        rightItems.add(updateItem);
        TitleBar.Configure configure = mTitleBar.getConfigure();
        // reset clears the previous configuration before filling in this one.
        configure.reset();
        configure.setTitle(TitleBar.TitleMode.View, title);
        configure.titleBar.backButton = new TitleBar.BackButton(
                new TitleBar.IconRes(R.drawable.ic_search_back),
                v -> finish());
        configure.setDefaultTextColor(R.color.nativeAdTextColor);
        configure.titleBar.items = rightItems;
        int textColor = ContextCompat.getColor(this, R.color.oldConversationTextColor);
        configure.titleBar.titleColor = textColor;
        int bgColor = ContextCompat.getColor(this, R.color.transparent);
        configure.titleBar.backgroundColor = bgColor;
        configure.titleBar.elevation = 0;
        configure.apply();

        MessageCoreConfig config = com.facebook.internal.e_2.g;
        // Only when both the config callback and the navigation-colour setting ask for it, a
        // second pass paints the window and title bar with the primary colour and white text,
        // overriding the transparent background set above.
        if (config.getCallback().isApplyTopBarWithPrimaryColor()
                && Settings.INSTANCE.getNeedShowNavigationColor()) {
            if (mWindowInsetsHelper == null) {
                mWindowInsetsHelper = new WindowInsetHelper(getWindow());
            }
            mWindowInsetsHelper.refresh();
            int primaryColor = ContextCompat.getColor(this, R.color.top_bar_bg_primary);
            UiUtils.setWindowColor(getWindow(), primaryColor);
            TitleBar.Configure configure1 = mTitleBar.getConfigure();
            configure1.titleBar.backgroundColor = primaryColor;
            configure1.titleBar.textColor = Color.WHITE;
            configure1.titleBar.titleColor = Color.WHITE;
            configure1.apply();
        }
    }

    private String getTitleString() {
        String title;
        // Any mode other than 1 gets the email title.
        if (mSecurityMode == 1) {
            title = getString(R.string.security_question);
        } else {
            title = getString(R.string.security_email);
        }
        return title;
    }

    private void initListeners() {
        // The accounts shortcut is hidden below Android O, the same API level that
        // fillWithGoogleAccount requires before it opens the account chooser.
        if (!doesSupportFillWithGoogleAccount()) {
            mChooseEmailFromAccounts.setVisibility(View.GONE);
        }

        // Both buttons get the same router code; onViewClicked tells them apart by comparing the
        // view.
        mChooseEmailFromAccounts.setOnClickListener(new ClickRouter(this, 14));

        mChangeWayButton.setOnClickListener(new ClickRouter(this, 14));

        mEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                gDebug.debug("onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                gDebug.debug("afterTextChanged");
                // Each edit rechecks the email and rebuilds the title bar, so the tick reflects
                // the text as it is typed.
                refreshToolBar();
            }
        });

        mEmailEdt.setOnFocusChangeListener(this::onEmailFocusChanged);

        mSecurityAnswerEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty answer enables the tick in question mode.
                refreshToolBar();
            }
        });
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        // Runs its body only on the first focus gain; later focus changes leave the flag as it is.
        if (hasFocus && !mHasShowSelectAccount) {
            mHasShowSelectAccount = true;

        }
    }

    private void refreshToolBarFor(View view, TitleBar.TitleButton item, int position) {
        if (mIsContentCorrect) {
            Map<String, Object> params = new HashMap<>();
            // The analytics event records which mode is being saved.
            params.put("type", mSecurityMode == 1 ? "question" : "email");
            Analytics.getInstance().sendEvent("ACT_SuccessSetSecurityQuestion", params);
            if (mSecurityMode == 1) {
                // The selected question's info is filled with the typed answer before it is handed
                // to the presenter.
                final SecurityQuestionInfo info = mSecurityQuestionView.getSelectedSecurityQuestionInfo();
                info.setAnswerText(mSecurityAnswerEdt.getText().toString());
                getPresenter().saveConfigSecurityQuestionInfo(info);
            } else if (mSecurityMode == 2) {
                final String email = mEmailEdt.getText().toString();
                getPresenter().saveConfigSecurityEmail(email);
            }
        }
    }

    private void updateView() {
        // Mode 2 shows the email group and mode 1 the question group; the change-way button is
        // labelled with the other mode, and focus moves to the visible field. Other values leave
        // the layout unchanged.
        switch (mSecurityMode) {
            case 2:
                mEmailLayoutGroup.setVisibility(View.VISIBLE);
                mSecurityQuestionLayoutGroup.setVisibility(View.GONE);
                mChangeWayButton.setText(getString(R.string.set_up_security_question));
                mTipsView.setText(getString(R.string.security_mark_email));
                mEmailEdt.requestFocus();
                break;
            case 1:
                mEmailLayoutGroup.setVisibility(View.GONE);
                mSecurityQuestionLayoutGroup.setVisibility(View.VISIBLE);
                mChangeWayButton.setText(getString(R.string.set_up_security_email));
                mTipsView.setText(getString(R.string.security_mark_question));
                mSecurityAnswerEdt.requestFocus();
                break;
            default:
                break;
        }

        // Switching modes changes which field is checked, so the tick state is recomputed for the
        // new mode.
        refreshToolBar();
    }

    @Override
    public void doAfterSaveConfigInfo() {
        // RESULT_OK tells the caller that the security info was saved before the screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showEmailInfo(String emailInfo) {
        // updateView runs first so the email group is visible before the stored address is filled
        // in.
        updateView();
        fillWithEmail(emailInfo);
    }

    @Override
    public void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        updateView();
        if (mSecurityQuestionView != null) {
            // The stored question replaces the default code 1 set in initView, and the cursor is
            // placed after the stored answer.
            mSecurityQuestionView.setDefaultQuestionCode(securityQuestionInfo.getCode());
        }
        if (mSecurityAnswerEdt != null) {
            mSecurityAnswerEdt.setText(securityQuestionInfo.getAnswerText());
            mSecurityAnswerEdt.setSelection(mSecurityAnswerEdt.getText().length());
        }
        refreshToolBar();
    }

    private void fillWithEmail(String emailInfo) {
        if (mEmailEdt != null) {
            // setText also fires the email TextWatcher, so the toolbar is refreshed both there and
            // in the explicit call below.
            mEmailEdt.setText(emailInfo);
            // The cursor goes to the end of the filled address so typing continues after it.
            mEmailEdt.setSelection(mEmailEdt.getText().length());
            refreshToolBar();
        }
    }

    private boolean checkEmail(String content) {
        return Patterns.EMAIL_ADDRESS.matcher(content).matches();
    }

    private void refreshToolBar() {
        if (mSecurityMode == 1) {
            // A question-mode form counts as correct as soon as the answer is non-empty.
            mIsContentCorrect = !TextUtils.isEmpty(mSecurityAnswerEdt.getText());
        } else if (mSecurityMode == 2) {
            String string = mEmailEdt.getText().toString();
            // The empty check runs first, so an empty field is rejected without running the
            // pattern.
            mIsContentCorrect = !TextUtils.isEmpty(string) && checkEmail(string);
        }
        // Rebuilding the title bar applies the new mIsContentCorrect value to the tick icon and
        // its enabled flag.
        initToolBar();
    }

    private boolean doesSupportFillWithGoogleAccount() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private void registerActivityLauncher() {
        mGetGoogleAccountActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAccountPicked);
    }

    private void onAccountPicked(ActivityResult result) {
        // A cancelled picker or a result without data leaves the email field untouched.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The chosen account's name is used as the email and goes through fillWithEmail,
                // so the toolbar is rechecked.
                String emailInfo = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                fillWithEmail(emailInfo);
            }
        }
    }

    @SuppressLint("NewApi")
    private void fillWithGoogleAccount() {
        int resultCode = GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(getApplicationContext());

        // Both Play services availability and Android O are needed; if either is missing, the
        // click does nothing.
        if (resultCode == ConnectionResult.SUCCESS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The chooser is limited to the two listed account types and shows the permission
            // explanation string as its description.
            Intent accountPicker = AccountManager.newChooseAccountIntent(
                    null,
                    null,
                    new String[]{"com.google", "com.google." + "android.legacyimap"},
                    getString(R.string.permission_explain_request_account),
                    null,
                    null,
                    null);
            mGetGoogleAccountActivityResultLauncher.launch(accountPicker, null);
            // Once the picker is launched, app-open ads are disabled through the ad manager.
            com.velvotra.core.AdsManager.getInstance().disableAppOpenAd();
        }
    }

    private void setEmailSelectStyle() {
        TextView tvSelectEmail = findViewById(R.id.tv_select_email);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spanText = new SpannableString(getString(R.string.select_email_account));
        // Both spans cover the full string, so the whole label is underlined and tinted.
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getColor(R.color.default_color)), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanText);
        tvSelectEmail.setText(spannableStringBuilder);
    }

    private void setEmailIntroduce() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spanText = new SpannableString(getString(R.string.email_introduce));
        // The introduction is tinted as a tip, then a space, then the underlined privacy policy
        // label in the primary colour.
        spanText.setSpan(new ForegroundColorSpan(getColor(R.color.tv_private_empty_tip_color)),
                0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanText);
        spannableStringBuilder.append(" ");
        spanText = new SpannableString(getString(R.string.privacy_policy_line));
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getColor(R.color.pulseColorPrimary)), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spanText);
        mEmailIntroduce.setText(spannableStringBuilder);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The ad presenter is released and cleared before the activity itself is destroyed.
        if (mAdPresenter != null) {
            mAdPresenter.destroy();
            mAdPresenter = null;
        }
        super.onDestroy();
    }

    /*
     * Native Ads.
     */
    private void loadAds() {
        // No container means nowhere to show an ad, so nothing is loaded.
        if (mAdContainer == null) {
            return;
        }

        // A presenter already exists, so a load is running or done and a second one is not
        // started.
        if (mAdPresenter != null) {
            return;
        }

        // Pro users never load an ad and the container is hidden.
        if (LicenseManager.getInstance().isPro()) {
            hideAds();
            return;
        }

        // showAdIfReady is the load callback; it checks again that the ad has loaded before
        // showing it.
        mAdPresenter = com.velvotra.core.AdsManager.getInstance().loadNativeAd(this::showAdIfReady);
    }

    private void hideAds() {
        if (mAdContainer == null) {
            return;
        }

        mAdContainer.setVisibility(View.GONE);
    }

    private void showAdIfReady() {
        // Each guard returns quietly: no presenter, ad not yet loaded, or activity finishing.
        if (mAdPresenter == null) {
            return;
        }

        if (!mAdPresenter.isLoaded()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        // Screens wider than 600dp use the tablet ad layout
        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The width in pixels is divided by the density to get dp; for example 1600 px at density
        // 2.0 is 800 dp, so tablet, while 1080 px at 2.75 is about 393 dp, so phone.
        boolean isTablet = point.x / Resources.getSystem().getDisplayMetrics().density > 600.0F;
        // The placeholder is only added while the container is hidden, so a repeat call on a
        // visible container does not replace its content.
        if (mAdContainer.getVisibility() == View.GONE) {
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
            View placeholderView;
            if (isTablet) {
                placeholderView = View.inflate(this, R.layout.view_ads_native_5_placeholder, null);
            } else {
                placeholderView = View.inflate(this, R.layout.view_ads_native_6_placeholder, null);
            }
            mAdContainer.addView(placeholderView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
        }

        // Tablet and phone configs differ only in the ad layout; the view ids for media, icon,
        // title, body, options and call-to-action are the same.
        NativeAdViewConfig viewConfig;
        if (isTablet) {
            viewConfig = new NativeAdViewConfig(
                    R.layout.view_ads_native_5,
                    R.id.v_mediaViewContainer,
                    sms.messenger.mms.text.messaging.sns.R.id.iv_icon,
                    sms.messenger.mms.text.messaging.sns.R.id.tv_title,
                    sms.messenger.mms.text.messaging.sns.R.id.tv_body,
                    sms.messenger.mms.text.messaging.sns.R.id.v_options,
                    sms.messenger.mms.text.messaging.sns.R.id.btn_cta,
                    null
            );
        } else {
            viewConfig = new NativeAdViewConfig(
                    R.layout.view_ads_native_6,
                    R.id.v_mediaViewContainer,
                    sms.messenger.mms.text.messaging.sns.R.id.iv_icon,
                    sms.messenger.mms.text.messaging.sns.R.id.tv_title,
                    sms.messenger.mms.text.messaging.sns.R.id.tv_body,
                    sms.messenger.mms.text.messaging.sns.R.id.v_options,
                    sms.messenger.mms.text.messaging.sns.R.id.btn_cta,
                    null
            );
        }

        // If showing fails, the container is hidden again so no empty placeholder stays on screen.
        mAdPresenter.show(mAdContainer, viewConfig, "N_SetSecurity", new com.velvotra.core.AdsManager.NativeAdShowCallback() {
            @Override
            public void onAdFailedToShow() {
                gDebug.warn("==> onAdFailedToShow", null);
                mAdContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        gDebug.debug("==> onPermissionsGranted");
        // Only the accounts request fills the email; the first Google account found is used and
        // none found means no change.
        if (requestCode == REQUEST_CODE_GET_ACCOUNTS_PERMISSION) {
            AccountManager accountManager = AccountManager.get(this);
            Account[] accountsByType = accountManager.getAccountsByType("com.google");
            if (accountsByType.length > 0) {
                fillWithEmail(accountsByType[0].name);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        gDebug.warn("==> onPermissionsDenied", null);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this activity is notified; the loop below is written for any number of callbacks.
        PermissionCallback callbacks[] = new PermissionCallback[]{
                this
        };

        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are read by the same index, so each permission is sorted
        // into granted or denied by its own result.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }

        for (Object object : callbacks) {
            // With a mixed result both callbacks run, once with the granted list and once with the
            // denied list.
            if (!granted.isEmpty() && object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsGranted(requestCode, granted);
            }

            if (!denied.isEmpty() && object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsDenied(requestCode, denied);
            }

            // auto call method with `@PermissionAnnotation`
            if (!granted.isEmpty() && denied.isEmpty()) {

                Class<?> nextClass = null;
                Class<?> clazz = object.getClass();

                boolean isHasViews = false;
                // A class whose simple name ends with an underscore and implements HasViews is
                // skipped in favour of its superclass; if that interface is not on the classpath,
                // the check counts as false.
                if (object.getClass().getSimpleName().endsWith("_")) {
                    try {
                        Class<?> injectorClass = Class.forName("org.androidannotations.api.view.HasViews");
                        isHasViews = injectorClass.isInstance(object);

                    } catch (ClassNotFoundException e) {
                        isHasViews = false;
                    }
                }

                if (isHasViews) {
                    clazz = clazz.getSuperclass();
                }

                // Walks from the class up through each superclass until getSuperclass returns
                // null, so annotated methods in any ancestor are found too.
                while (clazz != null) {
                    nextClass = clazz.getSuperclass();
                    Method[] methods = clazz.getDeclaredMethods();

                    for (Method method : methods) {
                        PermissionAnnotation methodPermission = method.getAnnotation(PermissionAnnotation.class);

                        if (methodPermission == null) {
                            continue;
                        }

                        // Only methods whose annotation value equals this request code are run.
                        if (methodPermission.value() != requestCode) {
                            continue;
                        }


                        // A matching method that takes parameters stops the loop with a
                        // RuntimeException; a no-argument one is made accessible and invoked, and
                        // access or invocation errors are only logged.
                        if (method.getParameterTypes().length > 0) {
                            throw new RuntimeException("Cannot execute method "
                                    + method.getName()
                                    + " because it is non-void method and/or has input parameters.");
                        }

                        try {
                            // check modifier
                            if (!method.isAccessible()) {
                                method.setAccessible(true);
                            }
                            method.invoke(object);
                        } catch (IllegalAccessException e) {
                            Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                        } catch (InvocationTargetException e) {
                            Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                        }
                    }
                    clazz = nextClass;
                }
            }
        }
    }

    /**
     * Asks the user before requesting the accounts permission; its host must be a
     * SetSecurityActivity so the result reaches that activity's onRequestPermissionsResult.
     */
    public static class RequestPermissionToAutoFillAccountDialogFragment extends ThinkDialogFragment.ActivityDialogFragment<SetSecurityActivity> {
        public static RequestPermissionToAutoFillAccountDialogFragment newInstance() {
            return new RequestPermissionToAutoFillAccountDialogFragment();
        }

        @Override
        public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.fill_google_account);
            builder.setMessage(R.string.msg_grant_permission_to_auto_fill_google_account);
            // The positive button is wired through ConfirmClickListener with code 1; the negative
            // button has no listener of its own.
            builder.setPositiveButton(R.string.ok, new ConfirmClickListener(this, 1));
            builder.setNegativeButton(R.string.cancel, null);
            return builder.create();
        }

        public static void onGrantPermissionClick(RequestPermissionToAutoFillAccountDialogFragment fragment, DialogInterface dialog, int which) {
            // Requests GET_ACCOUNTS from the host activity with
            // REQUEST_CODE_GET_ACCOUNTS_PERMISSION, so a grant leads to onPermissionsGranted
            // filling the email from the first Google account.
            ActivityCompat.requestPermissions(fragment.getHostActivity(), new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_PERMISSION);
        }

        @NonNull
        @Override
        public CreationExtras getDefaultViewModelCreationExtras() {
            // No view model creation extras are supplied; the empty instance is returned.
            return CreationExtras.Empty.INSTANCE;
        }
    }

}
