package xyz.fenvaria.messenger.shared.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * The app's home-screen widget provider.
 */
class MessengerAppWidgetProvider : AppWidgetProvider() {
    companion object {
        /** Asks every placed widget of this app to update; does nothing when none is placed. */
        @JvmStatic
        fun refreshWidget(context: Context) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, MessengerAppWidgetProvider::class.java))
            if (ids == null || ids.isEmpty()) {
                return
            }
            val intent = Intent(context, MessengerAppWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
