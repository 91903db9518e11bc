// Stand-in for the Vungle (Liftoff) SDK's internal class MRAIDPresenter (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal.presenter;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class MRAIDPresenter {
    public static void a(MRAIDPresenter presenter) {
    }

    public static void c(MRAIDPresenter presenter) {
    }
}
