/*
 * Starts a usage load in onCreate and stops it in onDestroy. UsageStatsLoader runs on an IO
 * thread, ExitReportUsageConsumer gets its result on the main executor, and a failure is only
 * logged.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import controller.UsageStatsController;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import listener.ExitReportCloseListener;
import listener.ExitReportUsageConsumer;
import listener.UsageStatsLoader;
import xyz.fenvaria.messenger.R;

/** Shown on coming back from an app opened on the social page: today's time in the social apps. */
public class ExitReportActivity extends AppCompatActivity {
    public Context context;
    public TextView usageTextView;
    private Disposable usageLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_exit_report);
        findViewById(R.id.iv_close).setOnClickListener(new ExitReportCloseListener(this));
        // Set before the load starts, so it is bound by the time a result arrives.
        usageTextView = findViewById(R.id.tv_exit_report_usage);
        usageLoad = Observable.create(new UsageStatsLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(this)))
                .subscribe(new ExitReportUsageConsumer(this), e -> UsageStatsController.LOG.error("Fail to load usage", e));
    }

    @Override
    public void onDestroy() {
        // Disposing stops a load that is still running, so no result reaches a destroyed activity.
        usageLoad.dispose();
        super.onDestroy();
    }
}
