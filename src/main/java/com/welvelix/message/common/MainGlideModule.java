package com.welvelix.message.common;

import android.content.Context;

import logging.Logger3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.bumptech.glide.module.AppGlideModule;

public final class MainGlideModule extends AppGlideModule {
    static {
        // Reading the tag makes sure Logger3 is initialized together with this module.
        String tag = Logger3.TAG;
    }

    /**
     * Adds nothing to the registry, so only the components Glide already registers are used.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
