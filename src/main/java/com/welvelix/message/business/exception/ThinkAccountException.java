/*
 * Checked exception carrying an integer error code and an optional JSON payload. Constructors that
 * take no code leave the code at -1, and only the (message, code, extra) constructor sets the
 * payload, so getExtra returns null in every other case.
 */
package com.welvelix.message.business.exception;

import org.json.JSONObject;

public class ThinkAccountException extends Exception {
    private static final long serialVersionUID = 475022994858770424L;

    private int mErrorCode = -1;
    private JSONObject mExtra;

    public static final int ERROR_EMAIL_VERIFY_CODE_INVALID = 400000;
    public static final int ERROR_USER_TOKEN_INVALID = 400102;
    public static final int ERROR_EMAIL_BIND_TOO_MUCH = 400108;

    public ThinkAccountException(String detailMessage) {
        super(detailMessage);
    }

    public ThinkAccountException(Exception e) {
        super(e);
    }

    public ThinkAccountException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }

    public ThinkAccountException(String detailMessage, int errorCode) {
        // Delegates with a null payload, so getExtra returns null for exceptions built this way.
        this(detailMessage, errorCode, null);
    }

    public ThinkAccountException(String detailMessage, int errorCode, JSONObject extra) {
        super(detailMessage);
        this.mErrorCode = errorCode;
        this.mExtra = extra;
    }

    /**
     * Sets the code but not the payload.
     */
    public ThinkAccountException(String detailMessage, Exception e, int errorCode) {
        super(detailMessage, e);
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public JSONObject getExtra() {
        return mExtra;
    }
}
