// Stand-in for Digital Turbine Ignite's error event (the SDK is not available here); only the members the app calls.
package com.digitalturbine.ignite.authenticator.events;

public class c {
    private final String code;

    public c(String code) {
        this.code = code;
    }

    /** The event's error code. */
    public String a() {
        return code;
    }
}
