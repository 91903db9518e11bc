package xyz.fenvaria.messenger.shared.data;

/**
 * A colour theme: primary colour, its dark and light variants and the accent. A value of -1 means
 * "not set".
 */
public class ColorSet {

    private int color;
    private int colorDark;
    private int colorLight;
    private int colorAccent;

    public ColorSet() {
        this(-1, -1, -1, -1);
    }

    public ColorSet(int color, int colorDark, int colorLight, int colorAccent) {
        this.color = color;
        this.colorDark = colorDark;
        this.colorLight = colorLight;
        this.colorAccent = colorAccent;
    }

    public int getColor() {
        return color;
    }

    public int getColorDark() {
        return colorDark;
    }

    public int getColorLight() {
        return colorLight;
    }

    public int getColorAccent() {
        return colorAccent;
    }
}
