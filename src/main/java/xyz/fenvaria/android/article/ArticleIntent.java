package xyz.fenvaria.android.article;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens an article page (privacy policy, help) in the browser. Theme and text size are passed to
 * the page as query parameters.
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
        Uri uri = url.buildUpon()
                .appendQueryParameter("theme", String.valueOf(theme))
                .appendQueryParameter("text_size", String.valueOf(textSize))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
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

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ArticleIntent build() {
            return new ArticleIntent(this);
        }
    }
}
