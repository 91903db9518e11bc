/*
 * Search categories, each pairing a drawable resource for its icon with a string resource for its
 * label. initSearchCategory builds a new list with only Picture then Video, so Link is left out of
 * that list.
 */
package xyz.fenvaria.messenger.model;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;

public enum SearchCategory {
    Picture(R.drawable.ic_search_image, R.string.search_picture),
    Video(R.drawable.ic_search_video,R.string.search_video),
    Link(R.drawable.ic_search_link,R.string.search_link);

    private int imageRes;
    private int textStr;

    SearchCategory(int imageRes, int textStr) {
        this.imageRes = imageRes;
        this.textStr = textStr;
    }

    public static List<SearchCategory> initSearchCategory(){
        List<SearchCategory> list = new ArrayList<>();
        list.add(Picture);
        list.add(Video);
        return list;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getTextStr() {
        return textStr;
    }

    /**
     * Enum constants are single shared instances, so these setters change the icon or label for
     * every user of that constant.
     */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTextStr(int textStr) {
        this.textStr = textStr;
    }

    @Override
    public String toString() {
        return "SearchCategory{" +
                "imageRes=" + imageRes +
                ", textStr=" + textStr +
                '}';
    }
}
