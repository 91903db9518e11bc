package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Adapts a no-argument function to the platform back callback.
 */
public final class y_2 implements OnBackInvokedCallback {
   public final yq.a_2 a;

   public y_2(yq.a_2 onBackInvoked) {
      this.a = onBackInvoked;
   }

   @Override
   public final void onBackInvoked() {
      yq.a_2 onBackInvoked = this.a;
      onBackInvoked.invoke();
   }
}
