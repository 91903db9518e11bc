package twitter.api;

import okhttp3.Headers;

/**
 * Parses the rate limit headers of a response.
 */
public class RateLimitHeaders {
    /** Requests allowed in the window, requests left in it, and when it resets (epoch seconds). */
    public int limit;
    public int remaining;
    public long reset;

    public RateLimitHeaders(Headers headers) {
        // Null headers are rejected before any parsing.
        if (headers == null) {
            throw new IllegalArgumentException("headers must not be null");
        }

        // Names are matched exactly, including case. A non-numeric value throws
        // NumberFormatException.
        for (int i = 0; i < headers.size(); i++) {
            if ("x-rate-limit-limit".equals(headers.name(i))) {
                limit = Integer.parseInt(headers.value(i));
            } else if ("x-rate-limit-remaining".equals(headers.name(i))) {
                remaining = Integer.parseInt(headers.value(i));
            } else if ("x-rate-limit-reset".equals(headers.name(i))) {
                reset = Long.parseLong(headers.value(i));
            }
        }
    }
}
