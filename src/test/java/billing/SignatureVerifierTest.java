/*
 * Tests SignatureVerifier.verify with a freshly generated RSA key pair. Data is signed with
 * SHA1withRSA, and both the signature and the encoded public key are Base64 strings. The original
 * data verifies. Edited data, the app's billing key from BillingEncoder, or an empty signature
 * each make verify return false. A malformed key string makes it throw IOException.
 */
package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import app.billing.BillingEncoder;
import xyz.fenvaria.messenger.AppTestCase;

public class SignatureVerifierTest extends AppTestCase {
    @Test
    public void onlyDataSignedByTheKeysOwnerVerifies() throws Exception {
        // A key pair of the test's own, standing for Play's, to check the verifier itself.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "{\"productId\":\"messageone.subscription_1y_01\",\"purchaseToken\":\"token-1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(SignatureVerifier.verify(publicKey, data, signature));
        // Changing one character of the product id breaks the signature, and verify must report
        // this as false rather than throw.
        assertFalse(SignatureVerifier.verify(publicKey, data.replace("1y_01", "1y_02"), signature));
        assertFalse(SignatureVerifier.verify(BillingEncoder.INSTANCE.getPublicKey(), data, signature));
        // An empty signature yields false, not an exception.
        assertFalse(SignatureVerifier.verify(publicKey, data, ""));
        assertThrows(java.io.IOException.class, () -> SignatureVerifier.verify("bm90IGEga2V5", data, signature));
    }
}
