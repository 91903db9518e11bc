// Stand-in for the Smaato SDK's internal class c (video player event) (the SDK is not available here); only the members the app calls.
package oh;

/**
 * The events of the SDK's video player state machine that the app names.
 */
public enum c {
    CLICKED
}
