package app.topics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse;
import androidx.privacysandbox.ads.adservices.topics.TopicsManager;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;

import xyz.fenvaria.messenger.AppTestCase;

public class TopicsApiTest extends AppTestCase {

    @Test
    public void topicsArriveThroughTheFutureOnceTheMainThreadRuns() throws Exception {
        ListenableFuture<GetTopicsResponse> future =
                new TopicsApi.TopicsJavaImpl(new TopicsManager()).getTopics(new GetTopicsRequest());
        boolean[] told = new boolean[1];
        future.addListener(() -> told[0] = true, Runnable::run);
        assertFalse(future.isDone());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        assertTrue(future.get().getTopics().isEmpty());
    }
}
