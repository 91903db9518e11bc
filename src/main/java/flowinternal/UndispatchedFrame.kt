package flowinternal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A continuation that resumes [continuation] directly, without dispatch, while reporting
 * [context] as its own: it lets a block run undispatched in another context.
 */
class UndispatchedFrame<T>(
    private val continuation: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T> {
    override fun resumeWith(result: Result<T>) {
        continuation.resumeWith(result)
    }
}
