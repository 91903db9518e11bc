package base

import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.ads.adapters.DispatchingCallback
import java.util.function.Consumer

/**
 * Base activity of the app's screens: knows whether it is paused and asks for one runtime
 * permission at a time, handing the granted flag to the caller's callback.
 */
open class DialogHelper : AppCompatActivity() {

    private var paused = false

    /** The callback of the permission request that is waiting for its answer. */
    private var pendingPermissionCallback: Consumer<Boolean>? = null

    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the activity is started, as the result API requires.
        @Suppress("UNCHECKED_CAST")
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            DispatchingCallback(this, 10) as ActivityResultCallback<Boolean>
        )
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    fun isPaused(): Boolean {
        return paused
    }

    fun requestPermission(permission: String, callback: Consumer<Boolean>) {
        pendingPermissionCallback = callback
        permissionLauncher.launch(permission)
    }

    companion object {
        /** Hands a permission result to the callback that asked for it, once. */
        @JvmStatic
        fun handleResult(helper: DialogHelper, granted: Boolean) {
            val callback = helper.pendingPermissionCallback
            helper.pendingPermissionCallback = null
            callback?.accept(granted)
        }
    }
}
