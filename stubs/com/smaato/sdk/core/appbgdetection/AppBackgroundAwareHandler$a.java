// Stand-in for the Smaato SDK's internal class AppBackgroundAwareHandler$a (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.appbgdetection;

/**
 * An inner class of the handler, under its binary name; this$0 is the handler it belongs to.
 */
public class AppBackgroundAwareHandler$a {
    public AppBackgroundAwareHandler this$0;
}
