// Stand-in for the InMobi SDK's internal class Sa (the SDK is not available here): a type only.
package com.inmobi.media;

public class Sa {
}
