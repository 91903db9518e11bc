// Stand-in for the Smaato SDK's Function (the SDK is not available here).
package com.smaato.sdk.core.util.fi;

public interface Function {
    Object apply(Object value);
}
