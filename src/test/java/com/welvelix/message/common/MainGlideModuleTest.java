/*
 * Makes Glide initialise from scratch and fails if any message under its log tag names
 * GeneratedAppGlideModule.
 */
package com.welvelix.message.common;

import static org.junit.Assert.assertFalse;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import xyz.fenvaria.messenger.AppTestCase;

public class MainGlideModuleTest extends AppTestCase {

    @Test
    public void glideStartsWithTheAppsModule() {
        // tearDown drops the current instance so get() initialises again.
        Glide.tearDown();
        Glide.get(RuntimeEnvironment.getApplication());
        // Without the app's module Glide warns that it found none.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Glide")) {
            assertFalse(item.msg, item.msg.contains("GeneratedAppGlideModule"));
        }
    }
}
