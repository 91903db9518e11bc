/*
 * Builds a one-row developer list in code and routes row clicks by the row's id rather than its
 * position. The activity is the row's click listener, so a tap comes back to onItemClick with the
 * id given when the row was made.
 */
package com.welvelix.ui.activity.developer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvotra.director.AdsDebugActivity;
import com.welvelix.common.ui.thinklist.ListItemView;
import com.welvelix.common.ui.thinklist.ThinkList;

import java.util.Collections;

import logging.Logger3;
import thinkitem.ThinkListAdapter;

/**
 * The developer menu: its "Ads" row opens the ads debug screen.
 */
public class DeveloperActivity extends AppCompatActivity implements ListItemView.OnItemClickListener {
    public static final Logger3 LOG = new Logger3("DeveloperActivity");
    /**
     * Row id handed to the ListItemView and compared in onItemClick; a new row needs its own
     * distinct id.
     */
    private static final int ITEM_ADS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListItemView ads = new ListItemView(this, ITEM_ADS, "Ads");
        ads.itemClickListener = this;
        ThinkList list = new ThinkList(this);
        list.setAdapter(new ThinkListAdapter(Collections.singletonList(ads)));
        setContentView(list);
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        if (id == ITEM_ADS) {
            startActivity(new Intent(this, AdsDebugActivity.class));
        }
    }
}
