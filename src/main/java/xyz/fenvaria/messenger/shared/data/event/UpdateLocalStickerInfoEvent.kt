package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus when the stored stickers change: downloaded, used or deleted. */
class UpdateLocalStickerInfoEvent(val isDownloaded: Boolean, val isUsed: Boolean, val isDeleted: Boolean)
