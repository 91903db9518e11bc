/*
 * A search bar that sits hidden until opened and reports its single-line text as the query.
 * showSearch sets searchOpen, shows the view, focuses the field, raises the keyboard and reports
 * the current text as a change; closeSearch hides the keyboard and the view. While the bar is
 * open, each edit reaches the listener as a query change. The keyboard's search action reports a
 * submit whether the bar is open or not.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A search bar that covers the toolbar while a search is open: one text field whose text is
 * reported as the query. (The app's own version of the MaterialSearchView widget, which no
 * registry here serves; it has the members the app uses.)
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private OnQueryTextListener queryTextListener;
    /**
     * Guards change reports and makes showSearch and closeSearch do nothing when called twice in a
     * row.
     */
    private boolean searchOpen = false;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits while closed, such as setQuery before opening, are not reported here;
                // showSearch reports them instead.
                if (searchOpen && queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any editor action, not only the search key, submits the current text; returning true
        // consumes the action.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (queryTextListener != null) {
                queryTextListener.onQueryTextSubmit(searchText.getText().toString());
            }
            return true;
        });
        // Starts hidden; only showSearch makes it visible.
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    /** A tap on the menu item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void setQuery(CharSequence query) {
        searchText.setText(query);
        // Puts the cursor after the last character, e.g. "cat" gives selection 3.
        searchText.setSelection(searchText.length());
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        // Returning early avoids a second focus request, keyboard show and change report.
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(VISIBLE);
        searchText.requestFocus();
        // The keyboard is shown only if the input method service is available.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchText, 0);
        }
        if (queryTextListener != null) {
            // Hands the listener the text already in the field, which can be stale or set while
            // closed.
            queryTextListener.onQueryTextChange(searchText.getText().toString());
        }
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        // Focus is dropped before hiding so the field does not keep input focus while gone.
        searchText.clearFocus();
        setVisibility(GONE);
    }
}
