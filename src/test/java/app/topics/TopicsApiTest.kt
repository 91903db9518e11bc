/*
 * Checks that TopicsJavaImpl turns a suspending TopicsManager call into a future that completes
 * only once the main looper runs, carrying the manager's topics.
 */
package app.topics

import android.os.Looper
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.Topic
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import xyz.fenvaria.messenger.AppTestCase

class TopicsApiTest : AppTestCase() {

    @Test
    fun topicsArriveThroughTheFutureOnceTheMainThreadRuns() {
        val topic = Topic(1L, 2L, 10010)
        // A manager that answers at once with a one-topic response.
        val manager = object : TopicsManager() {
            override suspend fun getTopics(request: GetTopicsRequest) = GetTopicsResponse(listOf(topic))
        }
        val future = TopicsApi.TopicsJavaImpl(manager).getTopics(GetTopicsRequest("messenger"))
        var told = false
        // Runnable::run calls the listener on the thread that completes the future, so told turns
        // true at that moment.
        future.addListener({ told = true }, Runnable::run)
        assertFalse(future.isDone)

        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(told)
        assertEquals(listOf(topic), future.get().topics)
    }
}
