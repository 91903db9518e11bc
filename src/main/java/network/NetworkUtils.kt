package network

import android.content.Context
import logging.Logger3
import util.PermissionUtils

/**
 * Facts about the device's network connection.
 */
object NetworkUtils {
    @JvmField
    val LOG = Logger3("NetworkUtils")

    /** True when the active connection goes through a VPN. */
    @JvmStatic
    fun isUsingVpn(context: Context): Boolean = PermissionUtils.isVpnConnected(context)
}
