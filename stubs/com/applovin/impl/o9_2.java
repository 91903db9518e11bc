// Stand-in for the AppLovin MAX SDK's internal class o9_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class o9_2 {
}
