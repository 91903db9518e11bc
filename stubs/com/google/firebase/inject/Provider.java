// Stand-in for Firebase's Provider (Firebase is not available here).
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
