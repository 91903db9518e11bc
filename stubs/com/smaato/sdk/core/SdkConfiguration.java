// Stand-in for the Smaato SDK's SdkConfiguration (the SDK is not available here): a type only, which the app names but never creates.
package com.smaato.sdk.core;

public class SdkConfiguration {
}
