/*
 * Returns the result of the suspending TopicsManager.getTopics as a ListenableFuture, through the
 * nested TopicsJavaImpl.
 */
package app.topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsApi {

    class TopicsJavaImpl
        (val manager: TopicsManager) :
        TopicsApi() {

        fun getTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Runs the suspending lookup on the main dispatcher and hands it back as a future
            return v7.f.a(CoroutineScope(Dispatchers.Main).async {
                manager.getTopics(request)
            }, null, 1)
        }
    }
}
