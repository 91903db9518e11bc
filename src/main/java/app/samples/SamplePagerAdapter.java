/*
 * Backs a ViewPager whose pages are sample lists, one page per SampleGroup. setGroups builds the
 * page list with an extra first group that merges the items of every group, and instantiateItem
 * inflates a RecyclerView page and fills a new SampleItemAdapter with that group's items.
 * SampleTabAdapter also reads groups for its tab titles, and itemAdapters keeps the adapter
 * created for each page position.
 */
package app.samples;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import logging.Logger3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.adapters.DispatchingCallback;
import sampledata.SampleGroup;
import sampledata.SampleItem;

import xyz.fenvaria.messenger.R;

public class SamplePagerAdapter extends PagerAdapter {

    public interface SampleSelectListener {
        void onItemSelected(SampleItem info);
    }

    static {
        Logger3.forClass(SamplePagerAdapter.class);
    }

    public SampleSelectListener listener;
    public List<SampleGroup> groups = new ArrayList<>();
    /**
     * Keyed by page position; when a page is created again, its new adapter overwrites the earlier
     * entry.
     */
    public final Map<Integer, SampleItemAdapter> itemAdapters = new HashMap<>();

    public void setGroups(List<SampleGroup> groups, Context context) {
        this.groups = new ArrayList<>();
        ArrayList<SampleItem> all = new ArrayList<>();
        for (SampleGroup i : groups) {
            all.addAll(i.items);
        }
        // The merged group is added before the caller's groups, so two input groups of 3 and 4
        // items yield three pages, with the first page holding 7 items.
        this.groups.add(new SampleGroup(context.getResources().getString(R.string.all), "all", "", all));

        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the page view itself, because instantiateItem returns that view
        // as its key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.view_fragment_sample_content, container, false);
         RecyclerView recyclerView = view.findViewById(R.id.sample_fragment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SampleItemAdapter itemAdapter = new SampleItemAdapter();
        itemAdapter.pagerAdapter = new DispatchingCallback(this, 8);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.items = groups.get(position).items;
        itemAdapter.notifyItemChanged(0, itemAdapter.items.size() - 1);
        itemAdapters.put(position, itemAdapter);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This comparison matches because instantiateItem returns the page view as its key object.
        return view == object;
    }
}
