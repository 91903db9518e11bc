package sampledata;

import java.util.List;

/** A named group of sample prompts, shown as one tab and page. */
public class SampleGroup {
    public final String title;
    public final String tag;
    public final String icon;
    public final List<SampleItem> items;

    public SampleGroup(String title, String tag, String icon, List<SampleItem> items) {
        this.title = title;
        this.tag = tag;
        this.icon = icon;
        this.items = items;
    }
}
