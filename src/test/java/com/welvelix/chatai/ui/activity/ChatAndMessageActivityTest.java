package com.welvelix.chatai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class ChatAndMessageActivityTest extends AppTestCase {
    @Test
    public void theCardsUpgradeButtonOpensTheProPage() {
        ChatAndMessageActivity chat = Robolectric.buildActivity(ChatAndMessageActivity.class).setup().get();
        chat.findViewById(R.id.rv_tv_btn_upgrade).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ProLicenseUpgradeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("chat_card_upgrade", intent.getStringExtra("key_from_media"));
    }
}
