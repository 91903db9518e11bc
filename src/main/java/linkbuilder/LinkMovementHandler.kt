package linkbuilder

import android.text.method.LinkMovementMethod

/**
 * Lets a TextView's link spans take taps; one instance serves all views.
 */
class LinkMovementHandler : LinkMovementMethod() {
    companion object {
        /** The shared instance, made on first use. */
        @JvmField
        var instance: LinkMovementHandler? = null
    }
}
