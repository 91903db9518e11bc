/*
 * First-launch setup screen. onCreate starts the consent flow through AdDirector, may ask for SMS
 * and notification permissions depending on remote settings flags, logs a show event, then builds
 * the views. The button pulses through an animator that onDestroy cancels. Clicking it logs an
 * event, opens InitialLoadActivity and finishes this screen. The bottom text holds a tappable
 * privacy policy span that opens a browser, or shows a toast if no app can handle the link.
 */
package xyz.fenvaria.messenger.activity

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import analytics.Analytics
import animation.AnimationHelper
import com.velvotra.director.AdDirector
import com.facebook.internal.e_2
import remoteconfig.AppSettings
import logging.Logger3
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

class GetStartActivity : AppCompatActivity() {
    /**
     * Kept so onDestroy can cancel the pulse that initView starts. It stays null until initView
     * runs.
     */
    private var mAnimator: ObjectAnimator? = null
    val gDebug = Logger3("GetStartActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_default_message)

        gDebug.log("Handle ump start")
        // The callback only logs through onUmpComplete. Setup below goes on at once rather than
        // waiting for consent to finish.
        AdDirector.handleUmp(this) {
            onUmpComplete()
        }

        val smsSettings = AppSettings.getInstance()
        // Both remote flags default to false, so a missing setting skips the request.
        if (smsSettings.getBoolean(smsSettings.getKey("app_ShouldSetSmsPermissionBeforeLoadData"), false)) {
            PermissionsUtils.startSmsPermissionRequest(this)
        }
        val notificationSettings = AppSettings.getInstance()
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), hence the
        // version check. The request is also skipped when the permission is already granted.
        if (notificationSettings.getBoolean(notificationSettings.getKey("app_RequestNotificationPermissionInAdvance"), false) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !PermissionsUtils.checkPermissionGranted(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_NOTIFICATION_CODE
            )
        }

        Analytics.getInstance().sendEvent("ACT_ShowSetUp", null)
        initView()
    }

    override fun onDestroy() {
        AnimationHelper.cancel(mAnimator)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
    }

    private fun initView() {
        val btnSetDefault = findViewById<TextView>(R.id.btn)
        btnSetDefault.setOnClickListener {
            onSetDefaultClicked()
        }

        // Scales the button to 1.1 on both axes over 1000 ms.
        mAnimator = AnimationHelper.pulse(btnSetDefault, 1.1f, 1.1f, 1000L)
        mAnimator!!.start()

        val bottomView = findViewById<TextView>(R.id.tv_description)
        val privacyPolicy = getString(R.string.privacy_policy)
        val str = getString(R.string.fill_get_start_bottom_text_short, privacyPolicy)
        val sb = SpannableString(str)
        val openWebClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebsite()
            }
        }
        // Finds the first case-sensitive match of the policy label in the formatted text. For
        // example, in "Read our Privacy Policy" the span runs from index 9 to 23.
        var index = str.indexOf(privacyPolicy, 0, false)
        sb.setSpan(
            openWebClickSpan,
            index,
            index + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bottomView.text = sb
        // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
        bottomView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onUmpComplete() {
        gDebug.log("Handle ump complete")
    }

    private fun onSetDefaultClicked() {
        Analytics.getInstance().sendEvent("CLK_SetAsDefault", null)
        val intent = Intent(this@GetStartActivity, InitialLoadActivity::class.java)
        startActivity(intent)
        // Finishing takes this screen off the back stack, so pressing Back on the next screen does
        // not return here.
        finish()
    }

    private fun openWebsite() {
        try {
            val viewIntent = Intent(Intent.ACTION_VIEW)
            viewIntent.data = Uri.parse(e_2.g.callback.privacyPolicyUrl)
            startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this@GetStartActivity, R.string.service_network_problem, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // The overlay permission state is queried but not acted on
            Settings.canDrawOverlays(this)
        }
    }

    companion object {
        /** The "Set as default" click, for callers that hold the activity (ClickRouter kind 11). */
        @JvmStatic
        fun onViewClicked(activity: GetStartActivity, view: View) {
            activity.onSetDefaultClicked()
        }

        /** The end of the consent flow, for callers that hold the activity (ForwardingCallback). */
        @JvmStatic
        fun onUmpComplete(activity: GetStartActivity) {
            activity.onUmpComplete()
        }

        /**
         * Matched in onActivityResult. 1100 tags the notification permission request made in
         * onCreate.
         */
        const val REQUEST_CODE = 100
        const val REQUEST_NOTIFICATION_CODE = 1100
    }
}
