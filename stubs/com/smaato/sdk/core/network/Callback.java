// Stand-in for the Smaato SDK's network Callback (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.network;

public interface Callback {
    void onResponse(f call, Response response);

    void onFailure(f call, Exception error);
}
