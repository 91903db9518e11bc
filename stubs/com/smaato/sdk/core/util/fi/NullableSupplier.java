// Stand-in for the Smaato SDK's NullableSupplier (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util.fi;

public interface NullableSupplier<T> {
    T get();
}
