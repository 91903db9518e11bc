// Stand-in for Facebook Login's DeviceAuthDialog (not available here); only the members the app calls.
package com.facebook.login;

public class DeviceAuthDialog {
    public static final a_2 n = new a_2();

    /** Polls the device-login state; the stand-in has no login to poll. */
    public void n() {
    }

    public static final class a_2 {
    }
}
