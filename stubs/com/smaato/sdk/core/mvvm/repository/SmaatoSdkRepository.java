// Stand-in for the Smaato SDK's SmaatoSdkRepository (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.mvvm.repository;

import com.smaato.sdk.core.util.fi.Consumer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class SmaatoSdkRepository {
    public static void n(SmaatoSdkRepository repository, Consumer consumer) {
    }
}
