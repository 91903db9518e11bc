package com.welvelix.chatai.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.l_2;

import chatfragments.ChatFragment;

import compat.ContextColors;

import xyz.fenvaria.messenger.R;

public class ChatAIActivity extends l_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_ai);

        com.blankj.utilcode.util.c.c(getWindow(), ContextColors.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.c.d(getWindow(), true);

        // ChatFragment is placed into fcv_chat_ai_container. Arguments must be set before the
        // fragment is handed to the transaction, because Android rejects setArguments once the
        // fragment's state is saved.
        FragmentManager fm = getSupportFragmentManager();
        a_2 ft = new a_2(fm);
        Bundle b = new Bundle();
        Fragment headFragment = new ChatFragment();
        headFragment.setArguments(b);
        ft.m(R.id.fcv_chat_ai_container, headFragment, null);
        ft.f();
    }
}
