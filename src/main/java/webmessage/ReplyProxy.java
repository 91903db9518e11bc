package webmessage;

/** The way back to the web page that posted a message. */
public interface ReplyProxy {
}
