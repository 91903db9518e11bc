package app.topics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsApi {

    class TopicsJavaImpl
        (val manager: af.a_2) :
        TopicsApi() {

        // Each call builds a new scope on Dispatchers.Main, so the lookup runs with no parent job
        // that could cancel it.
        fun getTopics(request: k2.a_2): xb.d_2<k2.b> {
            // Runs the suspending lookup on the main dispatcher and hands it back as a future
            return v7.f.a(CoroutineScope(Dispatchers.Main).async {
                manager.l0(request)
            }, null, 1)
        }
    }
}
