// Stand-in for Firebase's Deferred (Firebase is not available here).
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
