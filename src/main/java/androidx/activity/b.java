/*
 * Static helpers that mostly join their arguments into a string in argument order. Some append
 * into a StringBuilder the caller passes in, one hands a joined string to node.a, and one inflates
 * a layout. No method keeps state, and no method depends on another.
 */
package androidx.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class b {
   /**
    * Only the parent's context is used. The view is inflated under root, and attachToRoot decides
    * whether LayoutInflater also adds it to root.
    */
   public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
      return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
   }

   /**
    * capacity only sets the builder's starting size and never changes the text: b(4, "id=", 7)
    * still gives "id=7".
    */
   public static String b(int capacity, String input, int delegate) {
      return new StringBuilder(capacity).append(input).append(delegate).toString();
   }

   public static String c(String first, int second, String third) {
      return new StringBuilder(first).append(second).append(third).toString();
   }

   public static String d(String text1, int text2, String getLine, int count) {
      return new StringBuilder(text1).append(text2).append(getLine).append(count).toString();
   }

  /**
   * Concatenation uses the fragment's toString, or the text "null" when the fragment is null.
   */
  public static String e(String roundColor64, Fragment data, String msg) {
      return roundColor64 + data + msg;
   }

   public static String f(String categoryName, Class linkAccount) {
      return categoryName + linkAccount;
   }

   /**
    * The result contains whatever the builder already held, and the caller's builder stays
    * changed. For example, a builder holding "x" with 3 and ':' returns "x3:".
    */
   public static String g(StringBuilder bd, int field, char code) {
      bd.append(field);
      bd.append(code);
      return bd.toString();
   }

    public static String h(StringBuilder bd, String field, int code) {
        bd.append(field);
        bd.append(code);
        return bd.toString();
    }

   public static StringBuilder i(String value, long number, String suffix) {
      return new StringBuilder().append(value).append(number).append(suffix);
   }

   public static void j(String tag, String content, com.applovin.impl.sdk.n_2 node, String type) {
      node.a(type, tag + content);
   }

   /**
    * Nothing is returned; the caller reads the appended text from its own builder.
    */
   public static void k(StringBuilder id, int disId, String ad, int forward, String image_url) {
      id.append(disId);
      id.append(ad);
      id.append(forward);
      id.append(image_url);
   }

    public static void l(StringBuilder bodyBuilder, String metaTag, String mimeHtml, String content, String buildString) {
        bodyBuilder.append(metaTag);
        bodyBuilder.append(mimeHtml);
        bodyBuilder.append(content);
        bodyBuilder.append(buildString);
    }
}
