package xyz.fenvaria.messenger.shared.data.pojo

import java.io.Serializable

/** One GIF category: its name, the term searched for it and its preview image. */
class GifTagItemInfo(
    val name: String? = null,
    val searchterm: String? = null,
    val image: String? = null,
) : Serializable
