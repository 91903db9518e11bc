package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import logging.Logger3

/**
 * Facts about the device's network connection.
 */
object NetworkUtils {
    @JvmField
    val LOG = Logger3("NetworkUtils")

    /** True when the active connection goes through a VPN. */
    @JvmStatic
    fun isUsingVpn(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
