/*
 * Checks the TitleBar of SetSecurityActivity in its view mode, in search mode, and in how its
 * items are split between visible buttons and an overflow popup. The helpers reach the bar's parts
 * by child index, so they rely on the order back button, title, search field, button row. Button
 * clicks are logged as name@position, which lets a single assertion check both which item answered
 * and the index it was given.
 */
package com.welvelix.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;

public class TitleBarTest extends AppTestCase {
    private SetSecurityActivity activity;
    private TitleBar titleBar;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(SetSecurityActivity.class).setup().get();
        // On this screen R.id.toolbar is the TitleBar itself.
        titleBar = activity.findViewById(R.id.toolbar);
    }

    private TextView title() {
        return (TextView) titleBar.getChildAt(1);
    }

    private EditText searchField() {
        return (EditText) titleBar.getChildAt(2);
    }

    private LinearLayout buttons() {
        return (LinearLayout) titleBar.getChildAt(3);
    }

    private TitleBar.TitleButton button(String name) {
        // Every test button gets the same icon; only its text tells them apart in the log.
        return new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_more_main), new TitleBar.TextRes(name),
                (view, item, position) -> clicks.add(item.text.text + "@" + position));
    }

    @Test
    public void screenBarShowsItsTitleAndDisabledTickAndBackClosesTheScreen() {
        assertEquals(View.VISIBLE, title().getVisibility());
        assertFalse(title().getText().toString().isEmpty());
        assertEquals(1, buttons().getChildCount());
        assertFalse(buttons().getChildAt(0).isEnabled());
        // Child 0 is the back button; clicking it should finish the activity.
        titleBar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchModeShowsTheFieldAndTheSearchKeyHandsItsTextToTheListener() {
        String[] searched = new String[1];
        titleBar.searchListener = new TitleBar.SearchListener() {
            @Override
            public void onSearch(String text) {
                searched[0] = text;
            }
        };
        titleBar.setTitleMode(TitleBar.TitleMode.Search);
        assertEquals(View.GONE, title().getVisibility());
        assertEquals(View.GONE, buttons().getVisibility());
        assertEquals(View.VISIBLE, searchField().getVisibility());

        searchField().setText("ann");
        // Simulates the keyboard's search key; after the search the field should also lose focus.
        searchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("ann", searched[0]);
        assertFalse(searchField().hasFocus());

        titleBar.setTitleMode(TitleBar.TitleMode.View);
        assertEquals(View.VISIBLE, title().getVisibility());
        assertEquals(View.GONE, searchField().getVisibility());
        // Leaving search mode should also clear the typed text.
        assertEquals("", searchField().getText().toString());
    }

    @Test
    public void buttonsBeyondThreeGoToTheOverflowMenuAndEachAnswersWithItsPosition() {
        // Four items with room for three: the row should show a, b and an overflow button, and the
        // popup should hold c and d.
        titleBar.items = new ArrayList<>(List.of(button("a"), button("b"), button("c"), button("d")));
        // items is replaced directly, so apply() must be called to rebuild the row from it.
        titleBar.getConfigure().apply();
        assertEquals(3, buttons().getChildCount());
        buttons().getChildAt(1).performClick();

        buttons().getChildAt(2).performClick();
        // Lets the popup finish showing before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = titleBar.menuPopup.getContentView().findViewById(R.id.popup_view_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("d", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_menu_item_name)).getText().toString());
        rows.getChildAt(1).performClick();
        // Picking a popup row should close the popup and drop the reference; d still answers with
        // its index 3 in items.
        assertNull(titleBar.menuPopup);
        assertEquals(List.of("b@1", "d@3"), clicks);

        // With exactly three items all fit, so there is no overflow and the third button answers
        // directly with position 2.
        titleBar.items = new ArrayList<>(List.of(button("a"), button("b"), button("c")));
        titleBar.getConfigure().apply();
        assertEquals(3, buttons().getChildCount());
        buttons().getChildAt(2).performClick();
        assertNull(titleBar.menuPopup);
        assertEquals(List.of("b@1", "d@3", "c@2"), clicks);
    }
}
