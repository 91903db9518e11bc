package com.welvelix.license.business.model;

/**
 * Who asks the licence server: an anonymous install.
 */
public enum UserType {
    ANONYMOUS
}
