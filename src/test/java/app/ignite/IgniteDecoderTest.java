/*
 * Checks IgniteDecoder in two ways: reading the version and get-property support out of a version
 * answer, and building error parameters as alternating keys and values.
 */
package app.ignite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.digitalturbine.ignite.authenticator.events.c;

import org.json.JSONObject;
import org.junit.Test;

import version.IgniteVersionInfo;
import xyz.fenvaria.messenger.AppTestCase;

public class IgniteDecoderTest extends AppTestCase {

    @Test
    public void versionAnswerGivesVersionAndGetPropertySupport() throws Exception {
        // The lowercase "get_property" type counts as support, and the type-less object after it
        // leaves that support set.
        IgniteVersionInfo info = IgniteDecoder.parseIgniteVersion(new JSONObject(
                "{\"data\":{\"igniteVersion\":\"7.4\",\"features\":[{\"type\":\"OTHER\"},{\"type\":\"get_property\"},{}]}}"));
        assertTrue(info.getSupportsGetProperty());
        assertEquals("7.4", info.getIgniteVersion());

        // A feature entry that is not an object ends the scan: the version read so far stays.
        info = IgniteDecoder.parseIgniteVersion(new JSONObject(
                "{\"data\":{\"igniteVersion\":\"7.4\",\"features\":[{\"type\":\"GET_PROPERTY\"},\"x\"]}}"));
        assertFalse(info.getSupportsGetProperty());
        assertEquals("7.4", info.getIgniteVersion());

        // With no data object the version is empty and support is false.
        info = IgniteDecoder.parseIgniteVersion(new JSONObject("{}"));
        assertFalse(info.getSupportsGetProperty());
        assertEquals("", info.getIgniteVersion());
    }

    @Test
    public void errorParamsAlternateKeysAndValues() {
        // The exception name, message and stack trace make three pairs; the second argument adds
        // the error_code pair, giving 8 entries.
        Object[] params = IgniteDecoder.buildErrorParams(new IllegalStateException("broken"), new c("E42"));
        assertEquals(8, params.length);
        assertArrayEquals(new Object[]{"exception_name", "IllegalStateException", "description", "broken"},
                java.util.Arrays.copyOf(params, 4));
        assertEquals("stack_trace", params[4]);
        // The stack trace text includes the exception's own string form, "IllegalStateException:
        // broken".
        assertTrue(((String) params[5]).contains("IllegalStateException: broken"));
        assertArrayEquals(new Object[]{"error_code", "E42"}, java.util.Arrays.copyOfRange(params, 6, 8));

        // With a null second argument and no message, the array holds three pairs, not four.
        assertEquals(6, IgniteDecoder.buildErrorParams(new RuntimeException(), null).length);
    }
}
