package constants;

/**
 * Texts used when describing errors.
 */
public final class ErrorText {
    /** The description of an error that has nothing to report. */
    public static final String DEFAULT = "";

    private ErrorText() {
    }
}
