// Stand-in for the Facebook SDK internal class t7.b (sensitive view check) (the SDK is not available here); only the members the app calls.
package t7;

import android.view.View;

public final class b {
    private b() {
    }

    /** Whether the view holds sensitive input (password fields are left out). */
    public static boolean d(View view) {
        return view instanceof android.widget.EditText
                && (((android.widget.EditText) view).getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
    }
}
