/*
 * Carries a parsed update announcement between components as a Parcelable. fromJson fills every
 * field, using a default for each missing key. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, with booleans as 1 or 0 and updateMode as its ordinal.
 */
package com.welvelix.common.appupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The newest version of the app as remote config announces it.
 */
public class LatestVersionInfo implements Parcelable {
    public int versionCode;
    public String versionName;
    public String description;
    /** "Daily" shows the update dialog at most once a day; anything else each time. */
    public String frequencyMode;
    public boolean skippable;
    public boolean forceUpdate;
    /**
     * Instances built with the no-argument constructor start as OpenUrl.
     */
    public UpdateMode updateMode = UpdateMode.OpenUrl;
    /** Where to get the update; empty for the app's market page. */
    public String url;
    public boolean inAppForegroundUpdate;

    public LatestVersionInfo() {
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public static LatestVersionInfo fromJson(JSONObject json) {
        LatestVersionInfo info = new LatestVersionInfo();
        // A missing version_code gives 0, and missing strings become empty rather than null.
        info.versionCode = json.optInt("version_code", 0);
        info.versionName = json.optString("version_name", "");
        info.description = json.optString("description", "");
        info.frequencyMode = json.optString("frequency_mode", "");
        // With these defaults, {"version_code": 5} parses to a skippable, non-forced OpenUrl
        // update with an empty url.
        info.skippable = json.optBoolean("skippable", true);
        info.forceUpdate = json.optBoolean("force_update", false);
        // Matched ignoring case, so "inappupdate" gives InAppUpdate; any other or missing value
        // gives OpenUrl.
        info.updateMode = "InAppUpdate".equalsIgnoreCase(json.optString("update_mode", "")) ? UpdateMode.InAppUpdate : UpdateMode.OpenUrl;
        info.url = json.optString("url", "");
        info.inAppForegroundUpdate = json.optBoolean("in_app_foreground_update", false);
        return info;
    }

    /**
     * Every read must sit at the same position as its write in writeToParcel, or later fields pick
     * up the wrong values.
     */
    protected LatestVersionInfo(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        description = in.readString();
        frequencyMode = in.readString();
        skippable = in.readInt() != 0;
        forceUpdate = in.readInt() != 0;
        // The ordinal is an array index, so reordering UpdateMode's constants changes which mode a
        // parcel restores.
        updateMode = UpdateMode.values()[in.readInt()];
        url = in.readString();
        inAppForegroundUpdate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeString(frequencyMode);
        dest.writeInt(skippable ? 1 : 0);
        dest.writeInt(forceUpdate ? 1 : 0);
        dest.writeInt(updateMode.ordinal());
        dest.writeString(url);
        dest.writeInt(inAppForegroundUpdate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LatestVersionInfo> CREATOR = new Creator<LatestVersionInfo>() {
        @Override
        public LatestVersionInfo createFromParcel(Parcel in) {
            return new LatestVersionInfo(in);
        }

        @Override
        public LatestVersionInfo[] newArray(int size) {
            return new LatestVersionInfo[size];
        }
    };
}
