// Stand-in for the Smaato SDK's network Response (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.network;

import java.io.Closeable;

public interface Response extends Closeable {
}
