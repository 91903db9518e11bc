// Stand-in for the Vungle (Liftoff) SDK's generated protocol class Sdk (the SDK is not available here); only the types the app names.
package com.vungle.ads.internal.protos;

public final class Sdk {
    public static final class SDKError {
        public enum Reason {
        }
    }
}
