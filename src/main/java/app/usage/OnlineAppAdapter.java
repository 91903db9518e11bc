/*
 * Shows a list of app groups as rows with an icon and a label, and reports a tapped row's label
 * and package name to an optional listener. The adapter keeps the list it was given, and
 * getItemCount treats a null list as empty. Binding reads the icon resource and text of the item
 * at the row's position. Each view holder sends clicks on its container back to the adapter's list
 * and listener as they stand at the moment of the click.
 */
package app.usage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.AppUsageGroup;

import xyz.fenvaria.messenger.R;

public class OnlineAppAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed in, not copied, so edits to this list show only after the adapter is told
     * of them through RecyclerView's notify calls.
     */
    public List<AppUsageGroup> items;
    /**
     * May stay null, in which case clicks are ignored.
     */
    public OnlineAppClickListener listener;

    public class OnlineAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public ImageView icon;
        public TextView socialText;

        public OnlineAppViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.ll_online_app_container);
            this.icon = (ImageView) view.findViewById(R.id.iv_social_icon);
            this.socialText = (TextView) view.findViewById(R.id.tv_social_text);
            this.container.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (view.getId() == R.id.ll_online_app_container) {
                OnlineAppAdapter onlineAppAdapter = OnlineAppAdapter.this;
                // The position is read at click time and checked against the current list, because
                // a row that is being removed or is not yet laid out can report -1 or an index
                // past the end.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= onlineAppAdapter.items.size() || onlineAppAdapter.listener == null) {
                    return;
                }
                // Both values come from the same item: its text is passed as the app name,
                // followed by its packageName.
                onlineAppAdapter.listener.onAppClick(onlineAppAdapter.items.get(adapterPosition).text, onlineAppAdapter.items.get(adapterPosition).packageName);
            }
        }
    }

    public interface OnlineAppClickListener {
        void onAppClick(String appName, String packageName);
    }

    public OnlineAppAdapter(List<AppUsageGroup> list) {
        this.items = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<AppUsageGroup> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OnlineAppViewHolder onlineAppViewHolder = (OnlineAppViewHolder) viewHolder;
        onlineAppViewHolder.icon.setImageResource(this.items.get(i).iconRes);
        onlineAppViewHolder.socialText.setText(this.items.get(i).text);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OnlineAppViewHolder(androidx.activity.b.inflate(viewGroup, R.layout.view_online_app, viewGroup, false));
    }
}
