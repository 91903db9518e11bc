/*
 * Scans response headers for the three x-rate-limit headers and parses their values as numbers.
 */
package twitter.api;

import okhttp3.Headers;

/**
 * Parses the rate limit headers of a response.
 */
public class RateLimitHeaders {

    public RateLimitHeaders(Headers headers) {
        if (headers == null) {
            throw new IllegalArgumentException("headers must not be null");
        }

        // Names match exactly, case included; a value that is not a number makes the constructor
        // throw NumberFormatException.
        for (int i = 0; i < headers.size(); i++) {
            if ("x-rate-limit-limit".equals(headers.name(i))) {
                Integer.valueOf(headers.value(i));
            } else if ("x-rate-limit-remaining".equals(headers.name(i))) {
                Integer.valueOf(headers.value(i));
            } else if ("x-rate-limit-reset".equals(headers.name(i))) {
                Long.valueOf(headers.value(i));
            }
        }
    }
}
