/*
 * Supplies the banner's pages from a data list that BannerViewPager fills in create(). Subclasses
 * give one layout id and bind each item into the inflated view, and taps on any page go to the
 * listener the pager sets.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a {@link BannerViewPager}: one page layout, filled per item.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseBannerAdapter.PageHolder> {
    final List<T> data = new ArrayList<>();
    BannerViewPager.OnPageClickListener pageClickListener;

    protected abstract int getLayoutId();

    protected abstract void bindData(View itemView, T data, int position);

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PageHolder holder = new PageHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
        // The position is read at tap time, not when the holder is created, because a holder is
        // reused for different items. A tap while the holder has no current position (NO_POSITION)
        // is ignored, as is one with no listener set.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (pageClickListener != null && position != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        bindData(holder.itemView, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
