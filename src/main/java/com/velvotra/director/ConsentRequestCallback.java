/*
 * Stores the activity it was built with and is passed where a ConsentListener is expected; the
 * body shown adds no behaviour of its own.
 */
package com.velvotra.director;

import android.app.Activity;

import ump.ConsentListener;

public class ConsentRequestCallback implements ConsentListener {

    public final Activity activity;

    public ConsentRequestCallback(Activity activity) {
        super();
        this.activity = activity;
    }
}
