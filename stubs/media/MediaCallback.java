// Stand-in for the Vungle (Liftoff) SDK's internal media callback type, under the name the app's code uses (the SDK is not available here).
package media;

public interface MediaCallback {
}
