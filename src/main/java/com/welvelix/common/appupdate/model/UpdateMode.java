package com.welvelix.common.appupdate.model;

/**
 * How a new version is installed: from a web or market link, or through Play's in-app update.
 */
public enum UpdateMode {
    OpenUrl,
    InAppUpdate
}
