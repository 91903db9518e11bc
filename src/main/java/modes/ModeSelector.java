package modes;

/**
 * Picks the encoding mode for the text from a position on: 1 (three-to-two packing of spaces,
 * digits and capitals) while the next character is one of those, except before a pair of digits,
 * which the basic mode 0 packs better; 0 otherwise. At the end of the input the mode is kept.
 */
public final class ModeSelector {
    private ModeSelector() {
    }

    public static int selectMode(CharSequence input, int position, int currentMode) {
        if (position >= input.length()) {
            return currentMode;
        }
        char c = input.charAt(position);
        boolean digitPair = position + 1 < input.length() && isDigit(c) && isDigit(input.charAt(position + 1));
        if (digitPair) {
            return 0;
        }
        return (c == ' ' || isDigit(c) || (c >= 'A' && c <= 'Z')) ? 1 : 0;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
