// Stand-in for the InMobi SDK's InMobiUnifiedIdInterface (the SDK is not available here); only the members the app calls.
package com.inmobi.unifiedId;

public interface InMobiUnifiedIdInterface {
}
