package linkbuilder;

import java.util.regex.Pattern;

/**
 * One link to set on a text: either a fixed text or a pattern whose matches become links, with
 * optional text to put before or after it and what a tap does.
 */
public class TextLink {
    /** Told the link's text when the link is tapped. */
    public interface OnClickListener {
        void onClick(String clickedText);
    }

    private String text;
    private final Pattern pattern;
    private final String prependedText;
    private final String appendedText;
    private final OnClickListener clickListener;

    /** Either text or pattern is given; the others may be null. */
    public TextLink(String text, Pattern pattern, String prependedText, String appendedText,
                    OnClickListener clickListener) {
        this.text = text;
        this.pattern = pattern;
        this.prependedText = prependedText;
        this.appendedText = appendedText;
        this.clickListener = clickListener;
    }

    /** A copy of other, e.g. for one match of a pattern link. */
    public TextLink(TextLink other) {
        this(other.text, other.pattern, other.prependedText, other.appendedText, other.clickListener);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getPrependedText() {
        return prependedText;
    }

    public String getAppendedText() {
        return appendedText;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }
}
