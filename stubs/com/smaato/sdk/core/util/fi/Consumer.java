// Stand-in for the Smaato SDK's Consumer (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util.fi;

public interface Consumer<T> {
    void accept(T value);
}
