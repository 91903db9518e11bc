package com.google.android.material.carousel;

/**
 * A carousel's layout, under the name the app's code uses (Material 1.4 has no carousel); a
 * return type only.
 */
public final class b {
}
