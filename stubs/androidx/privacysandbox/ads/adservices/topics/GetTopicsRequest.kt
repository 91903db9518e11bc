// Stand-in for the Privacy Sandbox Topics API's GetTopicsRequest (androidx ads-adservices; not available here).
package androidx.privacysandbox.ads.adservices.topics

class GetTopicsRequest
