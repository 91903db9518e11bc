package xyz.fenvaria.messenger.api.implementation

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activation of a cloud account on this device. The account service is not part of this build,
 * so the screen closes at once, cancelled.
 */
class ActivateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetAndActivate(this)
    }

    companion object {
        /** Ends the activation attempt: nothing can be activated here, so the screen closes. */
        @JvmStatic
        fun resetAndActivate(activity: ActivateActivity) {
            if (!activity.isFinishing) {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }
}
