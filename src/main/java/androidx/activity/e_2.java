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
         case 0:
            return ComponentActivity.L0((ComponentActivity)this.b);
         default:
            return androidx.lifecycle.z_2.a((androidx.lifecycle.z_2)this.b);
      }
   }
}
