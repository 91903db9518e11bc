package stats;

/** What the Ignite decoder decodes byte ranges into. */
public interface InstallStats {

    /** Decodes length bytes of data from offset. */
    InstallStats decodeByteArray(byte[] data, int offset, int length);
}
