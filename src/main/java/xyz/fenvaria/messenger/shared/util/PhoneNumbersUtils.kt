package xyz.fenvaria.messenger.shared.util

import android.telephony.PhoneNumberUtils
import java.util.Locale

object PhoneNumbersUtils {

    /** The number formatted for the user's country, or as it is when it cannot be formatted. */
    fun format(number: String): String =
        PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number
}
