/*
 * Shows a short toast with the given text in the given context.
 */
package xyz.fenvaria.messenger.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun makeToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
