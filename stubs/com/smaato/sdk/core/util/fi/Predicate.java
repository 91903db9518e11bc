// Stand-in for the Smaato SDK's Predicate (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util.fi;

public interface Predicate<T> {
    boolean test(T value);
}
