/*
 * Builds the search screen: an input, a three-column GIF grid, and close and go buttons that share
 * one click listener leading to onViewClick. A search trims the input, ignores it when empty, and
 * asks the DigitalMediaSearchViewModel of this dialog. A success replaces the grid with the found
 * GIFs under their base URL; a failure shows a toast. A tapped GIF goes to the parent fragment as
 * a URI, and the dialog then closes.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ClickDispatchListener;
import kotlin.Unit;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView;
import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo;

/**
 * The GIF search of the compose panel: what is typed is searched for, the GIFs found show in a
 * grid, and a tap hands one to the panel and closes the search.
 */
public class DigitalMediaSearchDialogFragment extends ThinkDialogFragment {
    /**
     * Set in onCreateView; onViewClick reads it to get the search text.
     */
    private EditText mInput;
    private GifPanelPictureAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_fragment_digital_media_search, container, false);
        mInput = root.findViewById(R.id.et_digital_media_search);
        // The base URL stays empty until the first search succeeds; a picked GIF's URI is that
        // base URL followed by its item URL.
        mAdapter = new GifPanelPictureAdapter("", new ArrayList<>(), (baseUrl, item, position) -> {
            // The GIF is delivered only when the parent is an ApplyImageCallback, which
            // DigitalMediaPanelFragment is when it opens this dialog.
            if (getParentFragment() instanceof DigitalMediaPanelView.ApplyImageCallback) {
                ((DigitalMediaPanelView.ApplyImageCallback) getParentFragment())
                        .onApplyImage(Uri.parse(baseUrl + item.getInfo().getUrl()), "image/gif");
            }
            // The dialog closes whether or not anyone got the GIF.
            dismissAllowingStateLoss();
        });
        RecyclerView results = root.findViewById(R.id.rv_digital_media_search);
        results.setLayoutManager(new GridLayoutManager(getContext(), 3));
        results.setAdapter(mAdapter);
        // Kind 16 of the click listener routes close and search to onViewClick.
        ClickDispatchListener listener = new ClickDispatchListener(this, 16);
        root.findViewById(R.id.iv_digital_media_search_close).setOnClickListener(listener);
        root.findViewById(R.id.iv_digital_media_search_go).setOnClickListener(listener);
        return root;
    }

    /** Search runs the search; close leaves. */
    public static void onViewClick(DigitalMediaSearchDialogFragment target, View view) {
        // Any view other than go, in practice close, dismisses the dialog.
        if (view.getId() == R.id.iv_digital_media_search_go) {
            // Spaces at the ends are cut: "  cats " searches "cats", and input of only spaces
            // becomes empty and does nothing.
            target.search(target.mInput.getText().toString().trim());
        } else {
            target.dismissAllowingStateLoss();
        }
    }

    private void search(String key) {
        if (key.isEmpty()) {
            return;
        }
        // The provider returns the same view model for this dialog on each call, so a new search
        // cancels the previous one there.
        new ViewModelProvider(this).get(DigitalMediaSearchViewModel.class).requestSearchGif(key, (baseUrl, items) -> {
            List<GifPanelPictureAdapter.PictureAdapterItem> found = new ArrayList<>();
            for (GifItemInfo item : items) {
                found.add(new GifPanelPictureAdapter.PictureAdapterItem(item));
            }
            mAdapter.setBaseUrl(baseUrl);
            // The found GIFs replace all earlier results rather than being added to them.
            mAdapter.setNewData(found);
            // The Kotlin callback returns Unit, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, () -> {
            // The answer may come after the dialog is detached, when there is no context for a
            // toast.
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        });
    }
}
