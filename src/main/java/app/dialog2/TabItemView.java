/*
 * Tab cell made of an icon, a title and a red dot, inflated into this frame. The setters change
 * the icon, the title text, color and size, and single margins, and they keep the margins they do
 * not change.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.PermissionUtils;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.DensityUtil;

public class TabItemView extends FrameLayout {
    public ImageView icon;
    public TextView title;
    public View redDot;

    public TabItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout directly to this frame, so the
        // lookups below search the inflated tree.
        View root = inflater.inflate(R.layout.th_tab, this);
        icon = root.findViewById(sms.messenger.mms.text.messaging.sns.R.id.iv_icon);
        title = root.findViewById(sms.messenger.mms.text.messaging.sns.R.id.tv_title);

        redDot = root.findViewById(xyz.fenvaria.messenger.shared.R.id.v_red_dot);
        TextView tvBubble = root.findViewById(R.id.tv_bubble);
        TextView tvRedDot = root.findViewById(R.id.tv_red_dot_text);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setIcon(int id) {
        icon.setImageResource(id);
    }

    public void setIconColorFilter(int color) {
        icon.setColorFilter(color);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        title.setTextSize(size);
    }

    public void setTitleTextSizeInSp(int size) {
        // TextView.setTextSize with one argument takes the value in sp.
        title.setTextSize(size);
    }

    public void setIconSize(int size) {
        // Layout params sizes are in pixels, so size is used as a pixel count here.
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = size;
        params.height = size;
        icon.setLayoutParams(params);
    }

    public void setIconSizeInDp(int size) {
        // The given size is converted with DensityUtil.toDp before it is used as the icon's width
        // and height.
        int pxSize = DensityUtil.toDp(getContext(), size);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = pxSize;
        params.height = pxSize;
        icon.setLayoutParams(params);
    }

    public void setMarginBottomOfIconIfTextMissing(int bottom) {
        // The cast needs margin-capable layout params on the icon, which the parent layout
        // provides; other params would throw ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        // Only the bottom margin changes; the other three margins are passed as they are now.
        PermissionUtils.setMargins(icon, params.leftMargin, params.topMargin,
                params.rightMargin, bottom);
    }

    public void setMarginTopOfIcon(int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        // Only the top margin is replaced.
        PermissionUtils.setMargins(icon, params.leftMargin, top,
                params.rightMargin, params.bottomMargin);
    }

    public void setMargeBottomOfText(int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // Same pattern for the title: only its bottom margin is replaced.
        PermissionUtils.setMargins(title, params.leftMargin, params.topMargin,
                params.rightMargin, bottom);
    }

    public void setMarginTopOfText(int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // Only the title's top margin is replaced.
        PermissionUtils.setMargins(title, params.leftMargin, top,
                params.rightMargin, params.bottomMargin);
    }
}
