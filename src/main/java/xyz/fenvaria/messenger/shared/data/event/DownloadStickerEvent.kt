package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus: A sticker group finished downloading. */
class DownloadStickerEvent
