package m1;

import android.content.Context;
import android.view.View;

/** A view that announces hover for accessibility (j_2 case 1 sends the hover event). */
public class m_2 extends View {
    public m_2(Context context) {
        super(context);
    }
}
