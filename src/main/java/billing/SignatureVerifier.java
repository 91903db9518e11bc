/*
 * Checks that a purchase was signed by Play in three steps. It rejects missing data or a missing
 * signature, then builds the RSA public key from the Base64 X.509 text, then decodes the signature
 * and checks it with SHA1withRSA over the UTF-8 bytes of the purchase JSON. A key that cannot be
 * built is thrown as IOException, while a missing, undecodable or non-matching signature is logged
 * and gives false.
 */
package billing;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import logging.Logger3;

/**
 * Checks that Play signed a purchase: the purchase JSON against its Base64 signature, with the
 * app's Base64 (X.509) RSA public key.
 */
public final class SignatureVerifier {
    public static final Logger3 LOG = new Logger3("SignatureVerifier");

    private SignatureVerifier() {
    }

    /** False for an empty or bad signature; IOException when the key cannot be read. */
    public static boolean verify(String base64PublicKey, String signedData, String signature) throws IOException {
        // This runs before the key is built, so a missing signature returns false even when the
        // key text is bad.
        if (signedData == null || signature == null || signature.isEmpty()) {
            LOG.error("Purchase data or signature missing", null);
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo. A malformed encoding fails
            // with InvalidKeySpecException and bad Base64 with IllegalArgumentException, and both
            // become the IOException below.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid public key", e);
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LOG.error("Base64 decoding of the signature failed", null);
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The check runs over the exact UTF-8 bytes of the JSON string, so any change to it,
            // even in whitespace, makes verify return false.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // False here means the signature decoded but does not match the data under this key.
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            LOG.error("Signature verification failed", e);
            return false;
        }
    }
}
