// Stand-in for the Smaato SDK's DateFormatUtils (the SDK is not available here): a type only, which the app names but never creates.
package com.smaato.sdk.video.utils;

public class DateFormatUtils {
}
