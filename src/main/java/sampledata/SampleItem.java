package sampledata;

/** One sample prompt: a short title and the text put into the chat. */
public class SampleItem {
    public String title;
    public String content;

    public SampleItem(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
