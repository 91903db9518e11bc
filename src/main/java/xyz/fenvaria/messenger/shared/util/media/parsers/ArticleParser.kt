package xyz.fenvaria.messenger.shared.util.media.parsers

/**
 * Article previews of web links. The article service's API key is not part of this build, so it
 * is empty and the article view works without the service.
 */
class ArticleParser {
    companion object {
        val ARTICLE_API_KEY: String = ""
    }
}
