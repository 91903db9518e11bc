package com.velvotra.director;

/**
 * The ads debug screen's refresh step, under the name the task runner (androidx.activity.j_2,
 * kind 3) reads it by: this$0 is the screen to refresh.
 */
public final class AdsDebugActivity$RefreshTask {
    public final AdsDebugActivity this$0;

    public AdsDebugActivity$RefreshTask(AdsDebugActivity activity) {
        this.this$0 = activity;
    }
}
