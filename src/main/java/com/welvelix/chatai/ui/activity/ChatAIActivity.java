/*
 * Hosts a single ChatFragment in fcv_chat_ai_container after setting the status bar colour and
 * switching it to light mode.
 */
package com.welvelix.chatai.ui.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import chathistory.ChatFragment;

import xyz.fenvaria.messenger.R;

public class ChatAIActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_ai);

        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);

        // replace runs on every onCreate, including after recreation when the fragment manager has
        // already restored a fragment, and it swaps that restored fragment for the new one. The
        // empty Bundle gives the fragment non-null arguments.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle b = new Bundle();
        Fragment headFragment = new ChatFragment();
        headFragment.setArguments(b);
        ft.replace(R.id.fcv_chat_ai_container, headFragment, null);
        ft.commit();
    }
}
