// Stand-in for the Smaato SDK's TextUtils (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util;

import android.net.UrlQuerySanitizer;

public final class TextUtils {
    private TextUtils() {
    }

    /** A query parameter as "name=value". */
    public static String b(UrlQuerySanitizer.ParameterValuePair pair) {
        return pair.mParameter + "=" + pair.mValue;
    }
}
