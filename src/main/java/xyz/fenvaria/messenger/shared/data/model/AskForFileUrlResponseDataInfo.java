/*
 * Holds a parsed file URL response, made of a file key, an expiry value and a signed URL, each
 * read and written through plain accessors.
 */
package xyz.fenvaria.messenger.shared.data.model;

import com.google.gson.annotations.SerializedName;

public class AskForFileUrlResponseDataInfo {

    @SerializedName("file_key")
    private String fileKey;

    /**
     * If the JSON has no expire_at key, this long keeps its default of 0.
     */
    @SerializedName("expire_at")
    private long expireTime;

    @SerializedName("signed_url")
    private String signedUrl;

    public long getExpireTime() {
        return expireTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    @Override
    public String toString() {
        return "UploadFileResponseDataInfo{" +
                "fileKey='" + fileKey + '\'' +
                ", expireTime=" + expireTime +
                ", signedUrl='" + signedUrl + '\'' +
                '}';
    }
}
