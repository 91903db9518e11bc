package serialization;

/**
 * The Twitter REST API the client talks to. Its base address is a setting: Twitter's host can't be
 * reached from here, so it names a placeholder host until it is set.
 */
public class SerializerFactory {
    public static String baseHostUrl = "https://api.twitter.example";

    public String getBaseHostUrl() {
        return baseHostUrl;
    }
}
