package xyz.fenvaria.messenger.shared.data.pojo

/** Sticker groups as read from JSON (the local sticker info or a server answer) with their base URL. */
class StickerResponseInfo(val baseUrl: String = "", val groups: MutableList<StickerGroupInfo> = mutableListOf())
