package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset used for the app's text files. */
public final class CharsetConstants {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
