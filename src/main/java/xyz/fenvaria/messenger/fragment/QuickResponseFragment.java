/*
 * Keeps a list of saved texts. Typing and pressing add stores one, a row can be deleted on its
 * own, the header icon deletes all of them after asking, and tapping a row copies its text to the
 * clipboard. Every change goes through runThenReload, which does the store work on an IO thread
 * and then calls loadResponses, so the list is reread from the store rather than edited in place.
 * The adapter is created in onCreateView, so no load may finish before that.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import app.callbacks.ClickRouter;
import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.QuickResponseAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Template;

/**
 * The quick responses (saved texts): add one, remove one or all; tapping one copies it, ready to
 * paste into a message.
 */
public class QuickResponseFragment extends Fragment implements QuickResponseAdapter.OnQuickResponseListener {

    /**
     * Created for each view in onCreateView; the callback in loadResponses writes to it.
     */
    private QuickResponseAdapter mAdapter;
    /**
     * Input for a new response; it is cleared as soon as its text is taken.
     */
    private EditText mNewResponseView;
    private View mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quick_response, container, false);
        mNewResponseView = root.findViewById(R.id.et_quick_response_new);
        mEmptyView = root.findViewById(R.id.tv_quick_response_empty);
        RecyclerView list = root.findViewById(R.id.rv_quick_response);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Built before loadResponses is called below, because that load's callback fills this
        // adapter.
        mAdapter = new QuickResponseAdapter(this);
        list.setAdapter(mAdapter);
        // Kind 26 of the click router routes to onViewClicked, kind 25 of the action listener to
        // onDelete.
        root.findViewById(R.id.tv_quick_response_add).setOnClickListener(new ClickRouter(this, 26));
        root.findViewById(R.id.iv_quick_response_delete_all).setOnClickListener(new ActionClickListener(this, 25));
        loadResponses();
        return root;
    }

    /** The add button: saves the typed text as a new quick response. */
    public static void onViewClicked(QuickResponseFragment fragment, View view) {
        // Trimmed, so text made only of spaces counts as empty and nothing is saved; "  hi " is
        // stored as "hi".
        final String text = fragment.mNewResponseView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Cleared at once, so a second tap while the write is still running finds the box empty
        // and adds nothing.
        fragment.mNewResponseView.setText("");
        final Context context = fragment.requireContext().getApplicationContext();
        fragment.runThenReload(() -> DataSource.INSTANCE.insertTemplate(context, new Template(text), false));
    }

    /** The delete icon of the header: removes every quick response, after asking. */
    public static void onDelete(QuickResponseFragment fragment, View view) {
        // The store work uses this application context, while the dialog below is built with the
        // fragment's own context.
        final Context context = fragment.requireContext().getApplicationContext();
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.quick_response_clear_all)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.runThenReload(() -> {
                    // Reads the full list, then deletes each entry by id within the same
                    // background task, so the list is reloaded only once, at the end.
                    for (Template template : DataSource.INSTANCE.getTemplatesAsList(context)) {
                        DataSource.INSTANCE.deleteTemplate(context, template.getId());
                    }
                }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onQuickResponseSelected(Template template) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; the tap then does nothing.
        if (clipboard != null) {
            // The page title string is only the clip's label; the template text is what gets
            // pasted.
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.quick_responses), template.getText()));
        }
    }

    @Override
    public void onQuickResponseDeleted(Template template) {
        final Context context = requireContext().getApplicationContext();
        // Deletes the row's template by id, then rereads the whole list.
        runThenReload(() -> DataSource.INSTANCE.deleteTemplate(context, template.getId()));
    }

    /**
     * Runs work on an IO thread and, once it returns, reloads the list on the main thread.
     */
    private void runThenReload(final Runnable work) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                work.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // Without this check loadResponses would call requireContext on a detached
                // fragment and throw.
                if (!isAdded()) {
                    return;
                }
                loadResponses();
            }
        });
    }

    private void loadResponses() {
        // requireContext means this may run only while the fragment is attached; onCreateView and
        // the isAdded check in runThenReload ensure that.
        final Context context = requireContext().getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Template>>() {
            @Override
            public List<Template> doInBackground() {
                return DataSource.INSTANCE.getTemplatesAsList(context);
            }

            @Override
            public void onSuccess(List<Template> templates) {
                if (!isAdded()) {
                    return;
                }
                mAdapter.setTemplates(templates);
                // An empty result shows the empty text, and any other result hides it.
                mEmptyView.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
