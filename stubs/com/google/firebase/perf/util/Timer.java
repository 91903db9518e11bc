// Stand-in for Firebase Performance's Timer (not available here): a type only.
package com.google.firebase.perf.util;

public class Timer {
}
