package encoder;

/**
 * The state of encoding one text into codewords: the input and the position reached in it, the
 * codewords written so far, the symbol size (window) they must fit and the mode to go on in.
 */
public class EncoderState {
    /** Data capacities of the square symbol sizes, smallest first. */
    private static final int[] CAPACITIES = {
        3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 204, 280, 368, 456, 576, 696, 816, 1050, 1304, 1558
    };

    public final String input;
    public int position;
    public final StringBuilder output = new StringBuilder();
    /** The symbol size chosen for the codewords so far; null until the first advanceTo. */
    public Window window;
    /** The mode an encoder hands over to when it stops (0 is the basic one). */
    public int mode;

    public EncoderState(String input) {
        this.input = input;
    }

    public boolean hasRemaining() {
        return position < input.length();
    }

    public char nextChar() {
        return input.charAt(position);
    }

    /** The number of codewords written so far. */
    public int offset() {
        return output.length();
    }

    /** Makes sure the window holds count codewords, growing it to the next size that does. */
    public void advanceTo(int count) {
        if (window != null && count <= window.end) {
            return;
        }
        for (int capacity : CAPACITIES) {
            if (capacity >= count) {
                window = new Window(capacity);
                return;
            }
        }
        throw new IllegalArgumentException("Can't find a symbol arrangement that matches the message. Data codewords: " + count);
    }

    /** One symbol size: end is how many codewords it holds. */
    public static final class Window {
        public final int end;

        public Window(int end) {
            this.end = end;
        }
    }
}
