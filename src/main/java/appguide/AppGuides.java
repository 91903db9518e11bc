package appguide;

import android.graphics.drawable.Drawable;

import guide.GuideItem;

/** The guides shown for other apps. */
public final class AppGuides {
    private AppGuides() {
    }

    /** A guide entry for one app: its icon and the colour of the panel behind it. */
    public static class AppEntry implements GuideItem {
        private final int panelColor;
        private final Drawable appDrawable;

        public AppEntry(int panelColor, Drawable appDrawable) {
            this.panelColor = panelColor;
            this.appDrawable = appDrawable;
        }

        public int getPanelColor() {
            return panelColor;
        }

        public Drawable getAppDrawable() {
            return appDrawable;
        }
    }
}
