/*
 * Builds and shows the title bar's overflow menu when the anchor view is clicked. It inflates a
 * popup layout and adds one row per title button, from startIndex to the end of the list. It sizes
 * the popup to the rows' measured width and stores it in the title bar's menuPopup.
 * MenuItemClickListener later finds it there to dismiss it, and row clicks go through
 * MenuItemClickListener in title-bar mode.
 */
package app.dialog2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;

import java.util.List;
import java.util.Objects;

import xyz.fenvaria.messenger.R;
import util.PermissionUtils;

public final class TitleBarPopupMenuListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final List menuItems;
    public final int startIndex;

    public TitleBarPopupMenuListener(TitleBar titleBar, List menuItems, int startIndex) {
        this.titleBar = titleBar;
        this.menuItems = menuItems;
        this.startIndex = startIndex;
    }

    @Override
    public final void onClick(View view) {
        TitleBar titleBar = this.titleBar;
        List list = this.menuItems;
        int startIndex = this.startIndex;
        int state = TitleBar.sState;
        FrameLayout frameLayout = (FrameLayout) View.inflate(titleBar.getContext(),
                R.layout.th_popup_actionbar, null);
        LinearLayout linearLayout = (LinearLayout) frameLayout.
                findViewById(R.id.popup_view_container);
        // Padding values of zero or less count as unset. The first show copies the layout's own
        // padding into the title bar, and later shows reuse it; a padding set on purpose to zero
        // is replaced the same way.
        if (titleBar.menuPaddingStart <= 0) {
            titleBar.menuPaddingStart = linearLayout.getPaddingStart();
        }
        if (titleBar.menuPaddingTop <= 0) {
            titleBar.menuPaddingTop = linearLayout.getPaddingTop();
        }
        if (titleBar.menuPaddingEnd <= 0) {
            titleBar.menuPaddingEnd = linearLayout.getPaddingEnd();
        }
        if (titleBar.menuPaddingBottom <= 0) {
            titleBar.menuPaddingBottom = linearLayout.getPaddingBottom();
        }
        // Clears any rows the layout came with, so only the title buttons added below are shown.
        linearLayout.removeAllViewsInLayout();
        linearLayout.setPadding(titleBar.menuPaddingStart, titleBar.menuPaddingTop, titleBar.menuPaddingEnd, titleBar.menuPaddingBottom);
        LayoutInflater layoutInflater = LayoutInflater.from(titleBar.getContext());
        int size = list.size();
        // Each row keeps its list index, not its row number. With five buttons and startIndex 2,
        // the rows get positions 2, 3 and 4.
        for (int index = startIndex; index < size; index++) {
            TitleBar.TitleButton menuItem = (TitleBar.TitleButton) list.get(index);
            LinearLayout linearLayout2 = (LinearLayout) layoutInflater.inflate(R.layout.
                    th_popup_action_menu_item, linearLayout, false);
            int minWidth = titleBar.menuItemMinWidth;
            // A negative minimum width leaves the row's own minimum in place.
            if (minWidth >= 0) {
                linearLayout2.setMinimumWidth(minWidth);
            }
            Objects.requireNonNull(menuItem);
            ImageView imageView = (ImageView) linearLayout2.findViewById(R.id.iv_menu_item_icon);
            TitleBar.IconRes iconSource = menuItem.icon;
            if (iconSource != null) {
                Drawable drawable = iconSource.getDrawable(titleBar.getContext());
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    // Rows without an icon source or drawable show text only.
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
            // useTint colours both the icon and the label with the popup menu colours.
            if (menuItem.useTint) {
                imageView.setColorFilter(titleBar.getResources().getColor(
                        R.color.th_popup_menu_icon_tint));
            }
            TextView textView = (TextView) linearLayout2.findViewById(R.id.tv_menu_item_name);
            textView.setText(menuItem.text.getText(titleBar.getContext()));
            if (menuItem.useTint) {
                textView.setTextColor(titleBar.getResources().getColor(
                        R.color.th_popup_menu_text_color));
            }
            linearLayout2.setOnClickListener(new MenuItemClickListener(titleBar, menuItem, index, 0));
            CharSequence highlightText = null;
            if (!TextUtils.isEmpty(highlightText)) {
                TextView textView2 = (TextView) linearLayout2.findViewById(R.id.tv_highlight_text);
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(null);
            } else if (menuItem.showHighlightDot) {
                View findViewById = linearLayout2.findViewById(R.id.iv_highlight_dot);
                findViewById.setVisibility(View.VISIBLE);
            }
            linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
        }
        // Measuring with zero specs leaves the size unconstrained, giving the content's natural
        // width. That width becomes the popup width, so the popup fits its widest row.
        frameLayout.measure(0, 0);
        int measuredWidth = frameLayout.getMeasuredWidth();
        PopupWindow popupWindow = new PopupWindow(frameLayout, measuredWidth, -2);
        titleBar.menuPopup = popupWindow;
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        boolean isRtl = PermissionUtils.isRtl(titleBar.getContext());
        // A single row, or none, gets the single-item animation, for example five buttons with
        // startIndex 4. Right-to-left layouts get the mirrored style.
        if (size - startIndex <= 1) {
            titleBar.menuPopup.setAnimationStyle(isRtl ? R.style.
                    th_title_bar_menu_popup_animation_single_rtl : R.style.
                    th_title_bar_menu_popup_animation_single);
        } else {
            titleBar.menuPopup.setAnimationStyle(isRtl ? R.style.th_title_bar_menu_popup_animation_rtl :
                    R.style.th_title_bar_menu_popup_animation);
        }
        // The negative vertical offset equal to the anchor's height lifts the popup, so it starts
        // level with the anchor's top instead of below it.
        titleBar.menuPopup.showAsDropDown(view, 0, -view.getHeight(), 8388693);
        titleBar.menuPopup.setFocusable(true);
        titleBar.menuPopup.setTouchable(true);
        titleBar.menuPopup.setOutsideTouchable(true);
        // Focus and touch flags set after the popup is shown only take effect through this update
        // call.
        titleBar.menuPopup.update();
        titleBar.menuPopup.setOnDismissListener(new PopupDismissListener(titleBar));
    }
}
