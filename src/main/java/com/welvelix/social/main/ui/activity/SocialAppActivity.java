/*
 * Builds a three-column grid of six fixed app entries and handles a tap on one of them. The
 * adapter reports taps to SocialAppItemListener, which is built with this activity. handleAppClick
 * is the static entry point: it logs an analytics event, then launches the installed app or opens
 * its store listing. The close icon is wired to a separate listener.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.usage.OnlineAppAdapter;
import listener.SocialAppCloseListener;
import listener.SocialAppItemListener;
import listener.SocialAppNonScrollingGridLayoutManager;
import model.AppUsageGroup;
import xyz.fenvaria.messenger.R;

/** The online apps: a grid of well-known social apps; a tap opens one, or its store page. */
public class SocialAppActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_app);
        findViewById(R.id.iv_close).setOnClickListener(new SocialAppCloseListener(this));
        // Every entry uses this same drawable, so the entries differ only in label and package
        // name.
        int icon = R.drawable.ic_vector_module_social;
        OnlineAppAdapter adapter = new OnlineAppAdapter(Arrays.asList(
                new AppUsageGroup("com.facebook.katana", "Facebook", icon),
                new AppUsageGroup("com.instagram.android", "Instagram", icon),
                new AppUsageGroup("com.whatsapp", "WhatsApp", icon),
                new AppUsageGroup("org.telegram.messenger", "Telegram", icon),
                new AppUsageGroup("com.snapchat.android", "Snapchat", icon),
                new AppUsageGroup("com.zhiliaoapp.musically", "TikTok", icon)));
        // The item listener is set on the adapter before the adapter is attached to the grid.
        adapter.listener = new SocialAppItemListener(this);
        RecyclerView grid = findViewById(R.id.rv_online_apps);
        // With three columns, the six entries fill exactly two rows.
        grid.setLayoutManager(new SocialAppNonScrollingGridLayoutManager(this, this, 3));
        grid.setAdapter(adapter);
    }

    /** Opens the app when it is installed, else its page in the app store. */
    public static void handleAppClick(SocialAppActivity activity, String appName, String packageName) {
        // The event is sent before any launch is tried, so it counts taps whether or not anything
        // opens.
        Map<String, Object> params = new HashMap<>();
        params.put("app", appName);
        Analytics.getInstance().sendEvent("click_online_app", params);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app store on the device: nothing opens.
        }
    }
}
