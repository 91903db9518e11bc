// Stand-in for an internal callback of the Facebook SDK's on-device model manager, under the name the app's code uses (the SDK is not available here).
package com.applovin.impl;

import java.io.File;

/**
 * Receives a downloaded model-rule file for a model entry. Without the SDK there is no model to
 * apply the rules to, so the file is not read.
 */
public final class pt_2 implements download.DownloadTask.Callback {
    public final Object model;
    public final Object rules;
    public final int kind;

    public pt_2(Object model, Object rules, int kind) {
        this.model = model;
        this.rules = rules;
        this.kind = kind;
    }

    public void a(File file) {
    }
}
