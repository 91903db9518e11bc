package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of texts the app stores for itself: the UTF-8 bytes XOR-ed with the key's bytes,
 * then Base64. decode returns null for a text that is not valid Base64.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String key, String text) {
        byte[] data;
        try {
            data = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length > 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
