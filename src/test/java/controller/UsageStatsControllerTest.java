/*
 * Gives eight apps increasing usage, 1 to 8 minutes, and expects UsageStatsController to return as
 * many rows as ColorPalette has colours, most-used first. The apps that don't fit are summed into
 * one row with no package name. The other row holds 1 + 2 + 3 minutes, so the test expects five
 * named rows plus the other row.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welvelix.social.main.ui.activity.AppAnalysisActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import color.ColorPalette;
import model.AppUsageItem;
import model.AppUsageRecord;
import xyz.fenvaria.messenger.AppTestCase;

public class UsageStatsControllerTest extends AppTestCase {
    @Test
    public void appsBeyondThePaletteShareOneOtherRow() {
        Context context = RuntimeEnvironment.getApplication();
        List<AppUsageRecord> records = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            records.add(new AppUsageRecord("com.app" + i, "App " + i));
            // Records i minutes of usage for app i through the helper in AppAnalysisActivityTest.
            AppAnalysisActivityTest.usedFor(context, "com.app" + i, i * 60_000L);
        }
        List<AppUsageItem> items = UsageStatsController.getInstance(context).getUsageItems(records);
        assertEquals(ColorPalette.colors.length, items.size());
        // Rows are ordered by usage, so the 8-minute app comes first.
        assertEquals("com.app8", items.get(0).packageName);
        AppUsageItem other = items.get(items.size() - 1);
        assertNull(other.packageName);
        assertEquals((1 + 2 + 3) * 60_000L, other.usageTime);
    }
}
