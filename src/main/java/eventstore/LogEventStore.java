package eventstore;

import transport.PayloadEncoding;

/** The store of log events waiting to be sent, kept in a SQLite database. */
public class LogEventStore {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    /** The store's time source. */
    public Clock clock;

    public interface Clock {
        long getTime();
    }

    /** Work the store runs on its open database. */
    public interface DatabaseFunction<T, U> {
        U apply(T database);
    }
}
