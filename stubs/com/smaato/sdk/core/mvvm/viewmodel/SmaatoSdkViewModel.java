// Stand-in for the Smaato SDK's SmaatoSdkViewModel (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.mvvm.viewmodel;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class SmaatoSdkViewModel {
    public static void b(SmaatoSdkViewModel viewModel) {
    }

    public void onExecuteCtaLinkSuccess() {
    }
}
