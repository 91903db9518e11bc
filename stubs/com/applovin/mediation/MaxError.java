// Stand-in for AppLovin MAX's MaxError (the AppLovin MAX SDK is not available here).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
