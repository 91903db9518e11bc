/*
 * Static helpers for float arithmetic, string building, a two-entry map, filling a circular image
 * view with a solid color, and comparing text against a value read through a Kg object. Each
 * method is independent and keeps no state.
 */
package androidx.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.applovin.mediation.MaxAdListener;
import com.bytedance.sdk.component.adexpress.dynamic.eqN.Kg;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public final class b0_2 {
   public static float a(float mediaType, float slice, float chunk, float total) {
      // The method subtracts, then divides, then adds: a(10, 2, 4, 1) gives (10 - 2) / 4 + 1 = 3.
      // A zero chunk yields infinity or NaN under float rules, not an exception.
      return (mediaType - slice) / chunk + total;
   }

   public static String b(int capacity, String text, String text2) {
      return new StringBuilder(capacity).append(text).append(text2).toString();
   }

   public static String c(String baseFolder, int capacity, String middle, int spendSeconds, String handlerThreadName) {
      return baseFolder + capacity + middle + spendSeconds + handlerThreadName;
   }

   public static String d(String sourceDesc, long targetId) {
      return sourceDesc + targetId;
   }

   public static String e(String inputRange, String otlpSharedKeyConfig, char x) {
      return inputRange + otlpSharedKeyConfig + x;
   }

   public static String f(String element1, String element2, String eventId, String message) {
      return element1 + element2 + eventId + message;
   }

    public static String g(StringBuilder bd, String field, char code) {
        bd.append(field);
        bd.append(code);
        return bd.toString();
    }


   public static StringBuilder h(String from, String listener) {
      return new StringBuilder(from).append(listener);
   }

   public static HashMap i(String text1, String text2, String inferChannel, String inferInput) {
      // If text1 equals inferChannel, the second put replaces the first value and the map holds
      // one entry.
      HashMap args = new HashMap();
      args.put(text1, text2);
      args.put(inferChannel, inferInput);
      return args;
   }

   public static void j(int rect, CircleImageView borderWidth) {
      // rect is used as the ARGB color of the new drawable.
      borderWidth.setImageDrawable(new ColorDrawable(rect));
   }

   public static void k(StringBuilder bd, MaxAdListener box, com.applovin.impl.sdk.n_2 node, String metadata) {
      // box is appended through its toString, and then the whole builder, including earlier
      // contents, goes to node.a.
      bd.append(box);
      node.a(metadata, bd.toString());
   }

   public static void l(StringBuilder id, String frame, String size, String ad) {
      id.append(frame);
      id.append(size);
      id.append(ad);
   }

   public static boolean m(Kg mName, String text) {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(mName.eo().IL(), text);
   }
}
