/*
 * Adapts a Kotlin no-argument function to the platform back callback, invoking it on each back
 * event and discarding its result.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class y_2 implements OnBackInvokedCallback {
   public final kotlin.jvm.functions.Function0<?> a;

   public y_2(kotlin.jvm.functions.Function0<?> onBackInvoked) {
      this.a = onBackInvoked;
   }

   @Override
   public final void onBackInvoked() {
      kotlin.jvm.functions.Function0<?> onBackInvoked = this.a;
      onBackInvoked.invoke();
   }
}
