// Stand-in for the Smaato SDK's LinkHandler (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.linkhandler;

import java.util.List;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class LinkHandler {
    public static void a(Runnable action) {
    }

    public static void c(LinkHandler handler, List links) {
    }
}
