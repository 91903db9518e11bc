package androidx.fragment.app;

import java.text.DecimalFormat;

import logging.Logger3;

/**
 * Outlined string helpers that the app's code calls under this name.
 */
public final class w_2 {
    private w_2() {
    }

    /** Appends value, formatted by format, to builder and returns the whole text. */
    public static String h(DecimalFormat format, double value, StringBuilder builder) {
        return builder.append(format.format(value)).toString();
    }

    /** Logs prefix followed by value. */
    public static void k(String prefix, String value, Logger3 logger) {
        logger.log(prefix + value);
    }
}
