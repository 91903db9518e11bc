package xyz.fenvaria.messenger.api.implementation

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Sign-in to the cloud account. The account service is not part of this build, so the screen has
 * nothing to sign in to: it closes at once, cancelled, and every action on it closes it.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancel(this)
    }

    companion object {
        private fun cancel(activity: LoginActivity) {
            if (!activity.isFinishing) {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }

        @JvmStatic
        fun onViewClicked(activity: LoginActivity, view: View) = cancel(activity)

        @JvmStatic
        fun onLoginViewClicked(activity: LoginActivity, view: View) = cancel(activity)

        @JvmStatic
        fun onMediaSelect(activity: LoginActivity, view: View) = cancel(activity)

        @JvmStatic
        fun runViewAction(activity: LoginActivity) = cancel(activity)

        @JvmStatic
        fun runPostedTask(activity: LoginActivity) = cancel(activity)

        @JvmStatic
        fun onConfirmDialogClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
