package xyz.fenvaria.messenger.shared.data.pojo

/** One GIF of a search result: its address relative to the result's base URL. */
class GifItemInfo(val url: String = "")
