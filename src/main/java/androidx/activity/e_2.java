/*
 * Saves state for one of two owners, chosen by kind. Kind 0 writes a ComponentActivity's activity
 * result registry into a new Bundle. Any other kind returns the bundle from the SavedStateHandle's
 * own provider.
 */
package androidx.activity;

import android.os.Bundle;

public final class e_2 implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {
   public final Object b;
   public final int a;

   public e_2(Object target, int kind) {
      a = kind;
      b = target;
   }

   @Override
   public final Bundle saveState() {
      switch (this.a) {
         case 0: {
            Bundle outState = new Bundle();
            ((ComponentActivity)this.b).getActivityResultRegistry().onSaveInstanceState(outState);
            return outState;
         }
         default:
            return ((androidx.lifecycle.SavedStateHandle)this.b).savedStateProvider().saveState();
      }
   }
}
