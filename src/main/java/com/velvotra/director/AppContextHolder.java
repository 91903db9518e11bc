/*
 * Stores the Application so it can be supplied wherever a FrequencyController.AppContextProvider
 * is expected.
 */
package com.velvotra.director;

import android.app.Application;

public class AppContextHolder implements FrequencyController.AppContextProvider {
    public final Application application;

    public AppContextHolder(Application application) {
        super();
        this.application = application;
    }
}
