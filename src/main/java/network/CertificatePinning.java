package network;

import okhttp3.CertificatePinner;

/**
 * Pins the REST API's host to its certificate keys. Twitter's own keys are not part of this build:
 * the placeholder host is pinned to a placeholder key, so no certificate passes for it.
 */
public final class CertificatePinning {
    private CertificatePinning() {
    }

    public static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder()
                .add("*.twitter.example", "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
                .build();
    }
}
