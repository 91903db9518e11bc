/*
 * Holds one static Logger3 tagged "App" for code to log through.
 */
package applog;

import logging.Logger3;

/**
 * The application-wide logger.
 */
public final class AppLog {
    public static final Logger3 logger = new Logger3("App");

    private AppLog() {
    }
}
