/*
 * Checked exception that carries an integer error code and an arbitrary message object, both fixed
 * at construction and read back through getters and toString.
 */
package com.welvelix.chatai.commons.exception;

public class ImageResourceException extends Exception {


    private static final long serialVersionUID = 1L;
    /**
     * A named code callers can pass as errorCode; the constructor accepts any int without checking
     * it.
     */
    public static final int ERROR_PHOTO_SIZE_TOO_SMALL = 1;

    private final int errorCode;

    private final Object errorMsg;

    public ImageResourceException(int errorCode, Object errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ImageResourceException{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                '}';
    }
}
