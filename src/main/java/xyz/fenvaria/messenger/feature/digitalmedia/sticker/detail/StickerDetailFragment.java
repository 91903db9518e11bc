/*
 * Shows one sticker group as a four-column grid under a title bar whose action button adds the
 * group. The group comes from the arguments when a parcel was given, or else from
 * StickerDetailViewModel, queried by guid. Either way show() stores it in mGroup and fills the
 * grid with sticker paths built from mBaseUrl. onViewClicked finishes the host on back and, on
 * Add, asks BaseStickerViewModel to add the group. Download and local-info events re-run show(),
 * so the Add button disappears once the group's files are on the device.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ads.debug.DispatchClickListener;
import kotlin.Unit;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.BaseStickerViewModel;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter;
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent;
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent;
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo;
import xyz.fenvaria.messenger.shared.util.FileUtils;

/**
 * One sticker group: its name and stickers, given or queried from the sticker service by its id.
 * Add (for a group the user does not have) fetches it; the screen then ends with RESULT_OK.
 */
public class StickerDetailFragment extends Fragment {
    /**
     * The guid key is always stored, but the parcel only by the second factory. A missing parcel
     * is what sends onCreateView to the query.
     */
    private static final String ARG_BASE_URL = "base_url";
    private static final String ARG_GUID = "sticker_group_guid";
    private static final String ARG_INFO = "sticker_group_info";

    private String mBaseUrl;
    private StickerGroupInfo mGroup;
    private View mRoot;
    private final StickerPanelContentAdapter mAdapter = new StickerPanelContentAdapter(null, null);

    public static StickerDetailFragment newInstance(String baseUrl, String guid) {
        StickerDetailFragment fragment = new StickerDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, baseUrl);
        args.putString(ARG_GUID, guid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the guid factory first so both keys share one Bundle, then adds the parcel to it.
     */
    public static StickerDetailFragment newInstance(String baseUrl, StickerGroupInfo info) {
        StickerDetailFragment fragment = newInstance(baseUrl, info.guid);
        fragment.requireArguments().putParcelable(ARG_INFO, info);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_screens_list, container, false);
        // Kind 25 of the click listener routes back and Add to onViewClicked.
        DispatchClickListener listener = new DispatchClickListener(this, 25);
        mRoot.findViewById(R.id.iv_list_page_back).setOnClickListener(listener);
        mRoot.findViewById(R.id.tv_list_page_action).setOnClickListener(listener);
        ((TextView) mRoot.findViewById(R.id.tv_list_page_action)).setText(R.string.add);
        RecyclerView grid = mRoot.findViewById(R.id.rv_list_page);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        grid.setAdapter(mAdapter);
        mBaseUrl = requireArguments().getString(ARG_BASE_URL, "");
        StickerGroupInfo info = requireArguments().getParcelable(ARG_INFO);
        if (info != null) {
            show(info);
        } else {
            // The success callback replaces mBaseUrl with the base url the query returns before
            // showing, since sticker paths are built from it. The first callback does nothing, and
            // a failure only shows a toast, leaving mGroup null.
            new ViewModelProvider(this).get(StickerDetailViewModel.class).requestQueryStickerGroup(
                    requireArguments().getString(ARG_GUID, ""), () -> Unit.INSTANCE, (baseUrl, group) -> {
                        mBaseUrl = baseUrl;
                        show(group);
                        return Unit.INSTANCE;
                    }, () -> {
                        Toast.makeText(requireContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    });
        }
        EventBus.getDefault().register(this);
        return mRoot;
    }

    private void show(StickerGroupInfo group) {
        mGroup = group;
        ((TextView) mRoot.findViewById(R.id.tv_list_page_title)).setText(group.name);
        // Add shows only while FileUtils reports the group's files missing; for a group already
        // downloaded it is hidden.
        mRoot.findViewById(R.id.tv_list_page_action).setVisibility(
                FileUtils.INSTANCE.isStickerGroupDownloaded(requireContext(), group.guid) ? View.GONE : View.VISIBLE);
        List<String> stickers = new ArrayList<>();
        for (String name : group.stickers) {
            stickers.add(FileUtils.INSTANCE.getStickerPath(requireContext(), mBaseUrl, group, name));
        }
        mAdapter.setNewData(stickers);
    }

    /**
     * Any clicked view other than the action button counts as back and finishes the activity. Add
     * does nothing until mGroup is set, so a tap before the query answers is dropped.
     */
    public static void onViewClicked(StickerDetailFragment fragment, View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (view.getId() != R.id.tv_list_page_action) {
            activity.finish();
        } else if (fragment.mGroup != null) {
            // The button stays disabled during the request so repeated taps do not start a second
            // add. The callback enables it again before acting on the result.
            view.setEnabled(false);
            new ViewModelProvider(fragment).get(BaseStickerViewModel.class).addStickerGroup(activity.getApplicationContext(),
                    fragment.mBaseUrl, fragment.mGroup, added -> {
                        view.setEnabled(true);
                        // Success ends the screen with RESULT_OK. Failure keeps it open with a
                        // toast so the user can tap Add again.
                        if (added) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                        return Unit.INSTANCE;
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStickerEvent(DownloadStickerEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocalStickerInfoEvent(UpdateLocalStickerInfoEvent event) {
        refresh();
    }

    /**
     * Skips events that arrive before a group is known or before a view exists.
     */
    private void refresh() {
        if (mGroup != null && mRoot != null) {
            show(mGroup);
        }
    }
}
