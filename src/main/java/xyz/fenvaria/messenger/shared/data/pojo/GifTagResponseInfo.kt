package xyz.fenvaria.messenger.shared.data.pojo

/** The GIF categories (tags) shown in the GIF panel, as read from JSON. */
class GifTagResponseInfo(val tags: List<GifTagItemInfo> = emptyList())
