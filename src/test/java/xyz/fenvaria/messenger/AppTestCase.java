package xyz.fenvaria.messenger;

import com.velvotra.director.AdDirector;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the Robolectric tests. Robolectric creates a new Application for each test but keeps the
 * app's static state in one JVM, where a real device would start a new process: what the app sets
 * once per process is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void endProcess() {
        AdDirector.sdkInitialized = null;
    }
}
