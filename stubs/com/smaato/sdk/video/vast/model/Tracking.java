// Stand-in for the Smaato SDK's Tracking (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.model;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class Tracking {
}
