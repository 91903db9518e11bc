// Stand-in for the Smaato SDK's VastScenario (the SDK is not available here): a type only, which the app names but never creates.
package com.smaato.sdk.video.vast.model;

public class VastScenario {
}
