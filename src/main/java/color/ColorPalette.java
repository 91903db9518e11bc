package color;

/** Colours of the app analysis rows, by position (the lists hold at most this many rows). */
public final class ColorPalette {
    public static final int[] colors = {
            0xFF3F7CF4, 0xFFF4A23F, 0xFF3FC48B, 0xFFE8584F, 0xFF9B6CF0, 0xFF8A97A8
    };

    private ColorPalette() {
    }
}
