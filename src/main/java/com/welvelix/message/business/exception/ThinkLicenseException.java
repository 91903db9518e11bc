/*
 * Checked exception for license calls that carries an integer error code and an optional JSON
 * payload; the code defaults to ERROR_UNKNOWN (-1). Only the (message, code, data) constructors
 * store a payload. getBoundAccount reads an account identifier from that payload, taking "email"
 * first and "phone_number" as the fallback.
 */
package com.welvelix.message.business.exception;

import android.text.TextUtils;

import org.json.JSONObject;

public class ThinkLicenseException extends Exception {
    private int mErrorCode = ERROR_UNKNOWN;

    private JSONObject mData;

    public ThinkLicenseException(String detailMessage, int errorCode) {
        // The cast selects the JSONObject overload. A bare null would match both it and the
        // (String, int, Exception) constructor, and the call would not compile.
        this(detailMessage, errorCode, (JSONObject) null);
    }

    public ThinkLicenseException(String detailMessage, int errorCode, JSONObject data) {
        super(detailMessage);
        mErrorCode = errorCode;
        mData = data;
    }

    public ThinkLicenseException(int errorCode, Exception e) {
        super(e);
        mErrorCode = errorCode;
    }

    public ThinkLicenseException(String detailMessage) {
        super(detailMessage);
    }

    public ThinkLicenseException(Exception e) {
        super(e);
    }

    public ThinkLicenseException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }

    public ThinkLicenseException(String detailMessage, int errorCode, Exception e) {
        super(detailMessage, e);
        mErrorCode = errorCode;
    }

    public String getBoundAccount() {
        JSONObject json = getData();
        if (json == null) {
            return null;
        }
        // optString with a null fallback yields null when the key is absent, and TextUtils.isEmpty
        // treats null and "" alike. Example: {"email":"", "phone_number":"x"} returns "x". If both
        // keys are missing or empty, the result is null.
        String boundEmail = json.optString("email", null);
        if (TextUtils.isEmpty(boundEmail)) {
            boundEmail = json.optString("phone_number", null);
        }
        if (TextUtils.isEmpty(boundEmail)) {
            return null;
        }
        return boundEmail;
    }

    public JSONObject getData() {
        return mData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public static final int ERROR_UNKNOWN = -1;

    // 网络错误
    public static final int ERROR_NETWORK_ERROR = 1000;

    public static final int ERROR_INVALID_JSON = 1001;
    public static final int ERROR_PURCHASE_INACTIVE = 1002;

    public static final int ERROR_USER_TOKEN_INVALID = 422001;
    /**
     * 购买记录已经被其他用户绑定
     */
    public static final int ERROR_PURCHASE_TOKEN_ALREADY_BOUND = 400907;
    /**
     * Purchase token 无效
     */
    public static final int ERROR_PURCHASE_TOKEN_INVALID = 400906;
}
