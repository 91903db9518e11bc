// Stand-in for the Privacy Sandbox Topics API's TopicsManager (androidx ads-adservices; not available here): it
// knows no topics for the app.
package androidx.privacysandbox.ads.adservices.topics

open class TopicsManager {
    open suspend fun getTopics(request: GetTopicsRequest): GetTopicsResponse = GetTopicsResponse(emptyList())
}
