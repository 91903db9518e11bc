package com.blankj.utilcode.util;

/** Holder of the callback type a_2 that the dispatchers implement. */
public final class g_2 {
    private g_2() {
    }

    public interface a_2 {
    }
}
