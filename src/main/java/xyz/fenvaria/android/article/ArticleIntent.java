package xyz.fenvaria.android.article;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a page in the app's browser: the browser's custom tab, in the app's colour scheme. An
 * article page (privacy policy, help) also gets the theme and text size as query parameters.
 */
public class ArticleIntent {
    private static final String TAG = "ArticleIntent";
    private final int theme;
    private final int textSize;

    private ArticleIntent(Builder builder) {
        this.theme = builder.theme;
        this.textSize = builder.textSize;
    }

    public void launchUrl(Context context, Uri url) {
        Uri uri = textSize <= 0 ? url : url.buildUpon()
                .appendQueryParameter("theme", String.valueOf(theme))
                .appendQueryParameter("text_size", String.valueOf(textSize))
                .build();
        CustomTabsIntent tab = new CustomTabsIntent.Builder().setColorScheme(theme).build();
        if (!(context instanceof Activity)) {
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            tab.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app can open " + uri, e);
        }
    }

    public static class Builder {
        private int theme;
        private int textSize;

        /** The key is the article service's; pages opened in the browser do not need it. */
        public Builder(Context context, String apiKey) {
        }

        /** 1 light, 2 dark (the custom-tab color schemes). */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** An article page's text size; pages without one get no query parameters. */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ArticleIntent build() {
            return new ArticleIntent(this);
        }
    }
}
