/*
 * Opens ChatAiMainActivity from the main page drawer. It checks that the activity starts with
 * three tabs, the middle one (index 1) selected, the pager on the same page and a ChatFragment
 * among its fragments. Selecting the first tab must scroll the pager there; onPageScrolled offsets
 * are recorded, and at least one must be above zero, so the switch passes through in-between
 * positions. Back then needs two presses: the first shows the press-again toast and keeps the
 * activity, and the second finishes it.
 */
package com.welvelix.chatai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.messageone.feature.main.MainPageTestCase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import chathistory.ChatFragment;
import xyz.fenvaria.messenger.R;

public class ChatAiMainActivityTest extends MainPageTestCase {
    @Test
    public void theDrawerOpensTheAiPageOnItsChatTabAndTwoBackPressesLeaveIt() {
        openMainPage();
        page.getNavView().getMenu().performIdentifierAction(R.id.drawer_ai_chat, 0);
        Intent intent = nextStarted();
        assertEquals(ChatAiMainActivity.class.getName(), intent.getComponent().getClassName());
        ChatAiMainActivity ai = Robolectric.buildActivity(ChatAiMainActivity.class, intent).setup().get();
        // Idling lets the pager and tabs settle on their starting page before the positions are
        // read.
        idle(300);
        TabLayout tabs = ai.findViewById(R.id.tl_titles);
        ViewPager2 pages = ai.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pages.getCurrentItem());
        assertTrue(ai.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChatFragment));

        List<Float> offsets = new ArrayList<>();
        pages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                offsets.add(offset);
            }
        });
        tabs.getTabAt(0).select();
        idle(300);
        assertTrue("the page slides to the tab " + offsets, offsets.stream().anyMatch(o -> o > 0));
        assertEquals(0, pages.getCurrentItem());

        // Moving the clock 10 seconds forward keeps the first back press clear of any earlier time
        // the double-press check could compare against.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        ai.onBackPressed();
        assertEquals(ai.getString(R.string.th_toast_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ai.isFinishing());
        ai.onBackPressed();
        assertTrue(ai.isFinishing());
    }
}
