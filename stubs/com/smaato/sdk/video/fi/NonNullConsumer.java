// Stand-in for the Smaato SDK's NonNullConsumer (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
