// Stand-in for the Facebook SDK internal class b8.c (view helpers) (the SDK is not available here); only the members the app calls.
package b8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class c {
    public static final c a = new c();

    /** The direct children of a view group (none for a plain view). */
    public static List<View> a(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }

    /** The text of a text view, else an empty string. */
    public static String d(View view) {
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }
}
