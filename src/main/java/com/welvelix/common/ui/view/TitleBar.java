/*
 * Builds the bar in code: the constructor adds four children in order (back icon, title, search
 * field and a container for the right-hand buttons), and refresh sets their visibility, content
 * and listeners from the bar's settings fields. Configure writes those fields, and its apply calls
 * refresh; setTitleMode refreshes at once. In Search mode the title and buttons hide and the
 * search field shows; in View mode the field is emptied. With more than MAX_BUTTONS buttons, only
 * the first MAX_BUTTONS minus one show, and the rest sit behind a "more" button.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog2.SearchEditorActionListener;
import app.dialog2.TitleBarActionClickListener;
import app.dialog2.TitleBarPopupMenuListener;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

/**
 * A screen's top bar: back button, title and a row of icon buttons on the right. Callers change
 * it through {@link #getConfigure()} and then {@link Configure#apply()}, which rebuilds the views.
 */
public class TitleBar extends LinearLayout {

    /**
     * View shows the title and buttons; Search swaps both for the search field and sends back taps
     * to searchBackListener when one is set.
     */
    public enum TitleMode {
        View, Search
    }

    /** Tap on one of the right-hand buttons, with its position in the list. */
    public interface ButtonClickListener {
        void onButtonClick(View view, TitleButton button, int position);
    }

    /** Listener for the search mode of the bar: the search key submits the text. */
    public interface SearchListener {
        default void onSearch(String text) {
        }
    }

    /**
     * refresh reads resId directly and does not call getDrawable.
     */
    public static class IconRes {
        public final int resId;

        public IconRes(int resId) {
            this.resId = resId;
        }

        public Drawable getDrawable(Context context) {
            return ContextCompat.getDrawable(context, resId);
        }
    }

    /**
     * getText ignores the context and returns the stored string; refresh uses it as a button's
     * content description.
     */
    public static class TextRes {
        public final String text;

        public TextRes(String text) {
            this.text = text;
        }

        public String getText(Context context) {
            return text;
        }
    }

    /** The text field shown in search mode. */
    public static class SearchBox {
        public final EditText editText;

        SearchBox(EditText editText) {
            this.editText = editText;
        }
    }

    /**
     * refresh turns enabled into the button view's enabled state and showHighlightDot into its
     * selected state; changes to these fields show only at the next refresh.
     */
    public static class TitleButton {
        public final IconRes icon;
        public final TextRes text;
        public final ButtonClickListener listener;
        public boolean enabled = true;
        public boolean useTint;
        public boolean showHighlightDot;

        public TitleButton(IconRes icon, TextRes text, ButtonClickListener listener) {
            this.icon = icon;
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * The icon's resId is drawn in the back view; listener handles taps except in Search mode with
     * a searchBackListener set.
     */
    public static class BackButton {
        public final IconRes icon;
        public final View.OnClickListener listener;

        public BackButton(IconRes icon, View.OnClickListener listener) {
            this.icon = icon;
            this.listener = listener;
        }
    }

    /** Buttons beyond this many go to the overflow menu behind a "more" button. */
    private static final int MAX_BUTTONS = 3;
    /**
     * Static, so one value is shared by every TitleBar in the process.
     */
    public static int sState;

    /** The mode of a plain title bar, out of edit mode. */
    public static final int MODE_NORMAL = 0;

    /** The text field of the bar's edit mode. */
    public static class EditModeHolder {
        public final EditText editText;

        public EditModeHolder(EditText editText) {
            this.editText = editText;
        }
    }

    /** Hears the clear button of the edit mode, after the field was emptied; optional. */
    public View.OnClickListener clearClickListener;
    public BackButton backButton;
    public SearchListener searchListener;
    public PopupWindow menuPopup;
    public int menuPaddingStart;
    public int menuPaddingTop;
    public int menuPaddingEnd;
    public int menuPaddingBottom;
    public int menuItemMinWidth = -1;
    /**
     * Order matters: index i is the position handed to that button's listener, and the overflow
     * menu starts at the first index not shown.
     */
    public List<TitleButton> items = new ArrayList<>();
    public int titleColor;
    public int textColor;
    /**
     * Defaults to 0, so refresh paints a fully transparent background until a colour is set.
     */
    public int backgroundColor;
    public float elevation;
    /**
     * setTitleMode changes this and refreshes; Configure.setTitle changes it and waits for apply.
     */
    private TitleMode titleMode = TitleMode.View;
    private String title;
    /**
     * Created once per bar, so getConfigure always returns the same object and its edits add up
     * until reset.
     */
    private final Configure configure = new Configure(this);

    private final ImageView backView;
    private final TextView titleView;
    /** The search mode's text field. */
    public final SearchBox searchBox;
    /** The back button's listener in search mode (leaves the mode). */
    public View.OnClickListener searchBackListener;
    private final LinearLayout buttonContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * The title and the search field both have width 0 and weight 1, so whichever of them is
     * visible takes all the width that the back icon and buttons leave.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(48);
        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        EditText searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setHint(R.string.th_search_hint);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox = new SearchBox(searchText);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this, searchBox));
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(HORIZONTAL);
        addView(buttonContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        // Taken from the title view's default colour; reset leaves both colour fields alone, so
        // this value stays until setDefaultTextColor.
        titleColor = titleView.getCurrentTextColor();
        textColor = titleColor;
    }

    public Configure getConfigure() {
        return configure;
    }

    public void setTitleMode(TitleMode mode) {
        titleMode = mode;
        refresh();
    }

    /** Rebuilds the views from the current settings. */
    public void refresh() {
        setBackground(new ColorDrawable(backgroundColor));
        setElevation(elevation);

        if (backButton != null) {
            backView.setVisibility(VISIBLE);
            backView.setImageResource(backButton.icon.resId);
            // In Search mode a tap on back goes to searchBackListener when one is set; with none
            // set, or outside Search mode, it goes to the back button's own listener.
            backView.setOnClickListener(titleMode == TitleMode.Search && searchBackListener != null
                    ? searchBackListener : backButton.listener);
        } else {
            backView.setVisibility(GONE);
        }

        titleView.setText(title);
        titleView.setTextColor(titleColor);
        boolean search = titleMode == TitleMode.Search;
        titleView.setVisibility(search ? GONE : VISIBLE);
        searchBox.editText.setVisibility(search ? VISIBLE : GONE);
        buttonContainer.setVisibility(search ? GONE : VISIBLE);
        if (search) {
            searchBox.editText.requestFocus();
        } else {
            // Every refresh in View mode, including each Configure.apply, empties the field, so
            // entering Search mode again starts with no text.
            searchBox.editText.setText(null);
        }

        // Buttons are rebuilt from items on each refresh, so references to an earlier refresh's
        // button views stop being part of the bar.
        buttonContainer.removeAllViews();
        int size = dp(48);
        // With 5 items, shown is 2: buttons 0 and 1 appear, and "more" holds 2, 3 and 4. With 3
        // items, all 3 show and no "more" button is added; with 4 items, shown is again 2.
        int shown = items.size() > MAX_BUTTONS ? MAX_BUTTONS - 1 : items.size();
        for (int i = 0; i < shown; i++) {
            final TitleButton item = items.get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.icon != null) {
                button.setImageResource(item.icon.resId);
            }
            if (item.text != null) {
                button.setContentDescription(item.text.text);
            }
            button.setEnabled(item.enabled);
            button.setSelected(item.showHighlightDot);
            if (item.listener != null) {
                button.setOnClickListener(new TitleBarActionClickListener(item.listener, item, i));
            }
            buttonContainer.addView(button, new LayoutParams(size, size));
        }
        if (shown < items.size()) {
            ImageView more = new ImageView(getContext());
            more.setScaleType(ImageView.ScaleType.CENTER);
            more.setImageResource(R.drawable.ic_more_main);
            more.setContentDescription(getContext().getString(R.string.th_more));
            // Gets the whole list and the first hidden index, so it can find the overflow buttons
            // and their positions.
            more.setOnClickListener(new TitleBarPopupMenuListener(this, items, shown));
            buttonContainer.addView(more, new LayoutParams(size, size));
        }
    }

    /**
     * Converts dp to pixels and rounds: 48 at density 2.75 gives 132.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Edits the bar's settings; nothing shows until {@link #apply()}.
     */
    public static class Configure {
        public final TitleBar titleBar;

        Configure(TitleBar titleBar) {
            this.titleBar = titleBar;
        }

        /** Clears the buttons, back button, title and colours set by an earlier pass. */
        public Configure reset() {
            titleBar.backButton = null;
            titleBar.items = new ArrayList<>();
            titleBar.title = null;
            titleBar.titleMode = TitleMode.View;
            titleBar.backgroundColor = 0;
            titleBar.elevation = 0;
            return this;
        }

        /**
         * Stores the mode and title without calling refresh; setTitleMode is the call that shows a
         * mode change at once.
         */
        public Configure setTitle(TitleMode mode, String title) {
            titleBar.titleMode = mode;
            titleBar.title = title;
            return this;
        }

        /** Uses the colour resource for the title and the icons. */
        public Configure setDefaultTextColor(int colorRes) {
            // colorRes must be a colour resource id; passing a colour value instead makes getColor
            // throw.
            int color = ContextCompat.getColor(titleBar.getContext(), colorRes);
            titleBar.titleColor = color;
            titleBar.textColor = color;
            return this;
        }

        public void apply() {
            titleBar.refresh();
        }
    }
}
