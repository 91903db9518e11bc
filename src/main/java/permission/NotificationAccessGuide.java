package permission;

import logging.Logger3;

/**
 * The notification-access guide: its step (com.applovin.adview.a_2 kind 13) opens the system's
 * notification access page with the guide over it; only its logger is used here.
 */
public final class NotificationAccessGuide {
    public static final Logger3 LOG = Logger3.forClass(NotificationAccessGuide.class);
}
