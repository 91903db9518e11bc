package xyz.fenvaria.messenger.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this build; its routed controls close it.
 */
public class AccountPickSubscriptionActivity extends AppCompatActivity {
    public static void onViewClicked(AccountPickSubscriptionActivity target, View view) {
        target.finish();
    }

    public static void onViewClick(AccountPickSubscriptionActivity target, View view) {
        target.finish();
    }
}
