// Stand-in for a Kotlin coroutines internal (renamed functions.SuspendFunction2 in the app): a type only, handed to the Vungle stand-in.
package functions;

public interface SuspendFunction2 {
}
