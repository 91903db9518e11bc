package androidx.emoji2.text;

/** Emoji setup. */
public final class e_2 {
    private e_2() {
    }

    /** Told how loading the emoji font ended. */
    public interface i_2 {
        void a(Throwable error);

        void b(n_2 metadataRepo);
    }
}
