/*
 * Exposes a.f() as a zero-argument function, calling it again on each invoke.
 */
package com.inmobi.media

import kotlin.jvm.internal.Lambda

class I1(@JvmField val a: J1) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return a.f()
    }
}
