package com.velvotra.director;

/**
 * The ads debug screen's refresh step, under the name the task runner (androidx.activity.j_2,
 * kind 3) reads it by: activity is the screen to refresh.
 */
public final class AdsDebugActivity$RefreshTask {
    public final AdsDebugActivity activity;

    public AdsDebugActivity$RefreshTask(AdsDebugActivity activity) {
        this.activity = activity;
    }
}
