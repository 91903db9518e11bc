package xyz.fenvaria.messenger.shared.data.pojo

/** A GIF search result: the base URL and the GIFs found, as read from JSON. */
class GifSearchedInfo(val baseUrl: String = "", val items: List<GifItemInfo> = emptyList())
