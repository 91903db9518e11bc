package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.TemplateAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The panel of saved templates under the message box: a tap on a template puts its text in the
 * box; the close icon hides the panel.
 */
public class TemplateManagerView extends LinearLayout {

    private final TemplateAdapter mAdapter;
    private EditText mTargetView;

    public TemplateManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default kind of the click listener routes to onViewClick.
        RecyclerView list = addHeaderAndList(this, R.string.templates, new ClickDispatchListener(this, 27));
        mAdapter = new TemplateAdapter((template, position) -> {
            if (mTargetView != null) {
                mTargetView.setText(template.getText());
                mTargetView.setSelection(mTargetView.length());
            }
        });
        list.setAdapter(mAdapter);
    }

    /** Sets up a vertical panel: a header of the title and a close icon, then a list. */
    static RecyclerView addHeaderAndList(LinearLayout panel, int titleRes, OnClickListener onClose) {
        Context context = panel.getContext();
        panel.setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleRes);
        title.setTextColor(ContextCompat.getColor(context, R.color.screens_text));
        header.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_close);
        close.setOnClickListener(onClose);
        header.addView(close);
        panel.addView(header);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        panel.addView(list);
        return list;
    }

    /** Shows the templates; a picked one goes into targetView. */
    public void show(EditText targetView) {
        mTargetView = targetView;
        setVisibility(VISIBLE);
        final Context context = getContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Template>>() {
            @Override
            public List<Template> doInBackground() {
                return DataSource.INSTANCE.getTemplatesAsList(context);
            }

            @Override
            public void onSuccess(List<Template> templates) {
                mAdapter.setItems(templates);
            }
        });
    }

    /** The close icon hides the panel. */
    public static void onViewClick(TemplateManagerView view, android.view.View clicked) {
        view.setVisibility(GONE);
    }
}
