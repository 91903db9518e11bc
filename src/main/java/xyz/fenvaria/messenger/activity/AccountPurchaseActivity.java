package xyz.fenvaria.messenger.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this build; its routed controls close it.
 */
public class AccountPurchaseActivity extends AppCompatActivity {
    public static void onViewClicked(AccountPurchaseActivity target, View view) {
        target.finish();
    }

    public static void onBackClick(AccountPurchaseActivity target, View view) {
        target.finish();
    }

    public static void finishPurchaseDelayed(AccountPurchaseActivity target) {
        target.finish();
    }
}
