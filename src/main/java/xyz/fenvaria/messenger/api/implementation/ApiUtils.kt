package xyz.fenvaria.messenger.api.implementation

/**
 * Tells the signed-in cloud account about a changed setting. The account service is not part of
 * this build (see LoginActivity), so no account exists and there is nothing to send: the settings
 * live only on this device.
 */
object ApiUtils {
    fun updateDeliveryReports(accountId: String?, deliveryReports: Boolean) = Unit
    fun updateStripUnicode(accountId: String?, stripUnicode: Boolean) = Unit
    fun updateInternalBrowser(accountId: String?, internalBrowser: Boolean) = Unit
    fun updateSignature(accountId: String?, signature: String) = Unit
    fun updateOverrideSystemApn(accountId: String?, overrideSystemApn: Boolean) = Unit
    fun updateMaxMmsSize(accountId: String?, size: String) = Unit
    fun updateVibrate(accountId: String?, vibrate: String) = Unit
    fun updateNotificationActionsSelectable(accountId: String?, actions: String) = Unit
    fun updateShowHistoryInNotification(accountId: String?, showHistory: Boolean) = Unit
    fun updateHideMessageContent(accountId: String?, hideContent: Boolean) = Unit
}
