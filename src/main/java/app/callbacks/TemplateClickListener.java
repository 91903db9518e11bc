package app.callbacks;

import android.view.View;

import app.autoreply.ListClickListener;

/**
 * Row clicks of the lists built on ConversationBgSettingsAdapter: target is the row's holder and
 * payload its adapter. Kind 1, the only one, hands the row to the adapter's listener, as
 * ListClickListener kind 0 does.
 */
public final class TemplateClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public TemplateClickListener(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        new ListClickListener(payload, target, 0).onClick(view);
    }
}
