/*
 * Shows a layout with a close icon, a pull-to-refresh container and a web view that loads the URL
 * returned by getPrivacyPolicyUrl() on the callback held in e_2.g. The close and refresh behaviour
 * sit in two listener objects, and each of them is given this activity.
 */
package com.welvelix.social.main.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.internal.e_2;

import listener.PrivacyPolicyCloseListener;
import listener.PrivacyPolicyRefreshListener;
import xyz.fenvaria.messenger.R;

/** The app's privacy policy page. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.iv_close).setOnClickListener(new PrivacyPolicyCloseListener(this));
        ((SwipeRefreshLayout) findViewById(R.id.srl_web_view)).setOnRefreshListener(new PrivacyPolicyRefreshListener(this));
        ((WebView) findViewById(R.id.wv_web_view)).loadUrl(e_2.g.getCallback().getPrivacyPolicyUrl());
    }
}
