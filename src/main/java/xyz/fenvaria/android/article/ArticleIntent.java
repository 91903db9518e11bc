package xyz.fenvaria.android.article;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens a page in the app's browser: the browser's custom tab, in the app's colour scheme. An
 * article page (privacy policy, help) also gets the theme and text size as query parameters.
 */
public class ArticleIntent {
    private static final String TAG = "ArticleIntent";
    /** The custom-tab extras a browser reads (their presence asks for a tab). */
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_COLOR_SCHEME = "androidx.browser.customtabs.extra.COLOR_SCHEME";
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
        Bundle session = new Bundle();
        session.putBinder(EXTRA_SESSION, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).putExtras(session).putExtra(EXTRA_COLOR_SCHEME, theme);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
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
