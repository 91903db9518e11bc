/*
 * Shows a vertical list of history items with a back button and a clear button. onCreate builds
 * the views and binds the adapter to the items list. Every onResume creates fresh history and chat
 * loading tasks, each reporting through a listener that holds this activity. Clearing goes through
 * a confirmation dialog, and onDestroy cancels whichever tasks are still referenced.
 */
package com.welvelix.chatai.record.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.sdk.w_2;

import clicklisteners.ItemClickListener;

import historyadapter.HistoryAdapter;

import app.ui.actions.ClearHistoryDialogFragment;

import historyitems.HistoryItem;

import historylisteners.ChatsLoadListener;
import historylisteners.HistoryLoadListener;

import historytasks.LoadChatsTask;
import historytasks.LoadHistoryTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import longclicklisteners.LongClickListener;

import sms.messenger.mms.text.messaging.sns.R;


public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;

    public ImageView deleteButton;

    public RecyclerView historyList;

    public List<HistoryItem> items = new ArrayList<>();

    public HistoryAdapter adapter;

    public LoadHistoryTask loadTask;

    private LoadChatsTask loadChatsTask;

    public HistoryActivity() {
        // The allocated list is never stored
        new LinkedList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        // The layout comes from one R package while iv_back's id comes from another; every id
        // looked up below must resolve to a view inside this layout, or findViewById returns null
        // and the setOnClickListener calls throw.
        setContentView(xyz.fenvaria.messenger.R.layout.activity_history);

        backButton = findViewById(R.id.iv_back);
        deleteButton = findViewById(xyz.fenvaria.messenger.R.id.iv_history_delete);
        historyList = findViewById(xyz.fenvaria.messenger.R.id.rv_history_container);

        // The adapter gets the items list while it is still empty, since no loading starts until
        // onResume.
        adapter = new HistoryAdapter(items, null);
        adapter.clickListener = new ItemClickListener(this, 7);
        adapter.longClickListener = new LongClickListener(this, 8);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(adapter);

        // Both buttons share onClick, which tells them apart by view id.
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void onClick(View v) {
        // An if/else chain is used because resource ids are not final constants in every module,
        // which is what the suppressed NonConstantResourceId lint warns about.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == xyz.fenvaria.messenger.R.id.iv_history_delete) {
            // A fresh dialog is made on every tap and shown under the tag
            // "HomeResetDialogFragment"; its listener is built around this activity.
            ClearHistoryDialogFragment deleteDialog = new ClearHistoryDialogFragment();
            deleteDialog.listener = new w_2(this, 5);
            deleteDialog.showSafely(this, "HomeResetDialogFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A history load left over from an earlier resume is cancelled before a new one is made,
        // so each resume starts its own load.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // New task objects are created on every resume because an AsyncTask instance can be
        // executed only once.
        loadChatsTask = new LoadChatsTask(this);
        loadChatsTask.listener = new ChatsLoadListener(this);

        LoadHistoryTask loadHistoryTask = new LoadHistoryTask(this);
        loadTask = loadHistoryTask;
        loadHistoryTask.listener = new HistoryLoadListener(this);
        // The history task runs before the chats task, one after the other, so the titles find
        // the listed chats. Each one reports through its own listener.
        loadHistoryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);

        loadChatsTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so a late result is not delivered after the activity is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadChatsTask != null) {
            loadChatsTask.cancel(true);
            loadChatsTask = null;
        }
        super.onDestroy();
    }
}
