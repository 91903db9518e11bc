/*
 * Registers itself on the default EventBus and counts each LicenseStatusChangedEvent, so tests can
 * check how many licence changes were posted.
 */
package com.welvelix.ui.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.LicenseStatusChangedEvent;

/** Counts the licence changes the app posts. */
public final class LicenseEvents {
    public int count;

    public static LicenseEvents listen() {
        LicenseEvents events = new LicenseEvents();
        EventBus.getDefault().register(events);
        return events;
    }

    @Subscribe
    public void onLicenseStatusChanged(LicenseStatusChangedEvent event) {
        count++;
    }
}
