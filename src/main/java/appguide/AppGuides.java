package appguide;

import android.graphics.drawable.Drawable;

import guide.GuideItem;

/** The guides shown for other apps. */
public final class AppGuides {
    private AppGuides() {
    }

    /** A guide entry for one app: its icon, the icon of the setting, and the colour of the panel behind it. */
    public static class AppEntry implements GuideItem {
        private final int panelColor;
        private final Drawable appDrawable;
        private final Drawable iconDrawable;

        public AppEntry(int panelColor, Drawable appDrawable, Drawable iconDrawable) {
            this.panelColor = panelColor;
            this.appDrawable = appDrawable;
            this.iconDrawable = iconDrawable;
        }

        public int getPanelColor() {
            return panelColor;
        }

        public Drawable getAppDrawable() {
            return appDrawable;
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }
    }
}
