package androidx.emoji2.text;

import java.nio.ByteBuffer;

/** Reads the emoji metadata out of a font buffer. */
public final class m_2 {
    private m_2() {
    }

    public static ByteBuffer a(ByteBuffer buffer) {
        return buffer.duplicate();
    }
}
