// Stand-in for the Privacy Sandbox Topics API's GetTopicsResponse (androidx ads-adservices; not available here).
package androidx.privacysandbox.ads.adservices.topics

class GetTopicsResponse(val topics: List<Any>)
