// Stand-in for the Vungle (Liftoff) SDK's internal class BaseAdLoader (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal.load;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BaseAdLoader {
}
