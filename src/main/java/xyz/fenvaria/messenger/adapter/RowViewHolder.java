package xyz.fenvaria.messenger.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import xyz.fenvaria.messenger.R;

/**
 * The views of a plain list row (item_screens_row): icon, title, subtitle, a check box and an
 * action icon; the optional ones stay hidden until set.
 */
public class RowViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final CheckBox select;
    public final ImageView action;

    public RowViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_row_icon);
        title = itemView.findViewById(R.id.tv_row_title);
        subtitle = itemView.findViewById(R.id.tv_row_subtitle);
        select = itemView.findViewById(R.id.cb_row_select);
        action = itemView.findViewById(R.id.iv_row_action);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screens_row, parent, false);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The name as title (the number when there is no name), the number below. */
    public void setNameAndNumber(String name, String number) {
        title.setText(TextUtils.isEmpty(name) ? number : name);
        setSubtitle(number);
    }
}
