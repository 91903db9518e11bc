/*
 * Shows the private conversation list in a window marked secure, and adds the list fragment only
 * on a fresh start. showSetPasswordDialog builds the passcode offer only after two checks pass:
 * the stored shown flag, then the passcode held in Settings.
 */
package xyz.fenvaria.messenger.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import appconfig.AppConfig
import dialog.RequestPrivateSetPasswordDialog
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The private box: the private conversation list, kept out of screenshots and the recent-apps
 * preview.
 */
class PrivateActivity : BaseAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_private)
        // Only on a fresh start: after recreation the fragment manager restores the list itself,
        // and replacing it again would make a second instance and drop the restored one's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PrivateConversationListFragment(), "PrivateConversationListFragment")
                .commit()
        }
        findViewById<android.view.View>(R.id.iv_private_back).setOnClickListener { finish() }
    }

    /**
     * Once, and only while no passcode is set, offers to set one; accepting opens the passcode
     * setup.
     */
    fun showSetPasswordDialog() {
        // Checked first, so an offer shown once never returns, whether or not it was accepted.
        if (AppConfig.hasShownSetPasswordDialog(this)) {
            return
        }
        val privatePasscode = Settings.privateConversationsPasscode
        // A passcode made only of whitespace counts as none, so the offer still shows.
        if (privatePasscode != null && !privatePasscode.isBlank()) {
            return
        }
        val passwordDialog = RequestPrivateSetPasswordDialog()
        passwordDialog.setOnRequestListener(object : RequestPrivateSetPasswordDialog.Listener {
            override fun onRequestSetPassword() {
                val passcodeIntent = Intent(this@PrivateActivity, PasscodeLockActivity::class.java)
                passcodeIntent.putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                startActivity(passcodeIntent)
            }
        })
        // The show waits 500 ms on the main thread, and the shown flag is written in the same step
        // right after it, not when the dialog is built.
        Handler(Looper.getMainLooper()).postDelayed({
            passwordDialog.showSafely(this, RequestPrivateSetPasswordDialog::class.simpleName)
            AppConfig.setHasShownSetPasswordDialog(this, true)
        }, 500)
    }
}
