package xyz.fenvaria.messenger.shared.common.network;

import okhttp3.ResponseBody;

/** Gets the body of a successful network response (com.applovin.adview.a_2, its last case). */
public interface NetworkResponseCallback {
    void onSuccess(ResponseBody body);
}
