package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus: A scheduled message was sent or changed. */
class UpdateScheduledMessageStatusEvent
