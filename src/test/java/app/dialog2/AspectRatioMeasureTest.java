/*
 * Checks how AspectRatioMeasure fits a width-to-height ratio into two exact measure specs.
 */
package app.dialog2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;

import xyz.fenvaria.messenger.AppTestCase;

public class AspectRatioMeasureTest extends AppTestCase {
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void fitsTheWidthWhenTheScaledHeightFitsElseTheHeight() {
        // 16:9 on 300×400: 300·9/16 = 168.75, cut to 168, fits under 400, so the width stays.
        int[] byWidth = AspectRatioMeasure.measure(exactly(300), exactly(400), 16, 9);
        assertEquals(300, MeasureSpec.getSize(byWidth[0]));
        assertEquals(168, MeasureSpec.getSize(byWidth[1]));
        // On 300×100 the scaled 168 exceeds 100, so the height stays and the width becomes
        // 100·16/9 = 177.7, cut to 177.
        int[] byHeight = AspectRatioMeasure.measure(exactly(300), exactly(100), 16, 9);
        assertEquals(177, MeasureSpec.getSize(byHeight[0]));
        assertEquals(100, MeasureSpec.getSize(byHeight[1]));
    }

    @Test
    public void leavesTheSpecsWithoutARatioOrASize() {
        int[] specs = {exactly(300), exactly(400)};
        // A zero part in the ratio returns the specs as given, and specs of 0 (size 0) come back
        // as zeros.
        assertArrayEquals(specs, AspectRatioMeasure.measure(specs[0], specs[1], 0, 9));
        assertArrayEquals(new int[] {0, 0}, AspectRatioMeasure.measure(0, 0, 16, 9));
    }
}
