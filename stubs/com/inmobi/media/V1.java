// Stand-in for the InMobi SDK's internal class V1 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class V1 {
}
