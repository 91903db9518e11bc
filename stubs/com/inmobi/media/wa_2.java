// Stand-in for InMobi's ad web view JS dialog button handlers (obfuscated name).
package com.inmobi.media;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class wa_2 {
    public static void a(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    public static void c(JsResult result, DialogInterface dialog, int which) {
        result.cancel();
    }
}
