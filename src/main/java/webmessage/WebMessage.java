package webmessage;

/** A message that a web page posted to the app. */
public class WebMessage {
    public final String data;

    public WebMessage(String data) {
        this.data = data;
    }
}
