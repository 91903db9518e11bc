package common

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Coroutine scopes for Java-style callers: the scope of a lifecycle owner, cancelled when it is
 * destroyed.
 */
object CoroutineScopeUtils {
    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}
