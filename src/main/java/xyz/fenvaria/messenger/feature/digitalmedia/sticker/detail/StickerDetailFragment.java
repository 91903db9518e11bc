package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.debug.DispatchClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;

/**
 * One sticker group: its name and its stickers in a grid. Back closes it; Add asks the host
 * (fragment result "sticker_detail", key "add") to add the group.
 */
public class StickerDetailFragment extends Fragment {

    public static final String RESULT_KEY = "sticker_detail";
    private static final String ARG_NAME = "name";
    private static final String ARG_STICKERS = "stickers";

    public static StickerDetailFragment newInstance(String name, ArrayList<String> stickerPaths) {
        StickerDetailFragment fragment = new StickerDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putStringArrayList(ARG_STICKERS, stickerPaths);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(requireArguments().getString(ARG_NAME));
        TextView add = root.findViewById(R.id.tv_list_page_action);
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.add);
        // Kind 25 of the click listener routes back and Add to onViewClicked.
        DispatchClickListener listener = new DispatchClickListener(this, 25);
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(listener);
        add.setOnClickListener(listener);
        RecyclerView grid = root.findViewById(R.id.rv_list_page);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        StickerPanelContentAdapter adapter = new StickerPanelContentAdapter(null, null);
        ArrayList<String> stickers = requireArguments().getStringArrayList(ARG_STICKERS);
        adapter.setNewData(stickers == null ? new ArrayList<>() : stickers);
        grid.setAdapter(adapter);
        return root;
    }

    public static void onViewClicked(StickerDetailFragment fragment, View view) {
        if (view.getId() == R.id.tv_list_page_action) {
            Bundle result = new Bundle();
            result.putBoolean("add", true);
            fragment.getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
