/*
 * Handles the editor action of the title bar's search box. A search action ends editing, passes
 * the typed text to the title bar's search listener, and hides the keyboard.
 */
package app.dialog2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;

import java.util.Objects;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TitleBar titleBar;
    public final TitleBar.SearchBox searchBox;

    public SearchEditorActionListener(TitleBar titleBar, TitleBar.SearchBox searchBox) {
        this.titleBar = titleBar;
        this.searchBox = searchBox;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isSearchAction;
        TitleBar titleBar = this.titleBar;
        TitleBar.SearchBox searchBox = this.searchBox;
        int state = TitleBar.sState;
        Objects.requireNonNull(titleBar);
        // An action id of 3 counts as a search on its own. Otherwise only a key event with key
        // code 66 counts, and a null key event counts as no search.
        if (actionId == 3) {
            isSearchAction = true;
        } else {
            isSearchAction = (keyEvent != null && keyEvent.getKeyCode() == 66);
        }
        boolean handled = false;
        if (isSearchAction) {
            searchBox.editText.clearFocus();
            if (titleBar.searchListener != null) {
                titleBar.searchListener.onSearch(searchBox.editText.getText().toString());
            }
            InputMethodManager inputMethodManager = (InputMethodManager) titleBar.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The action is reported as handled only when the input method manager exists. The
            // search text is still delivered when it is null.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(titleBar.getApplicationWindowToken(), 0);
                handled = true;
            }
        }
        return handled;
    }
}
