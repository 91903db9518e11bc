package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus: A conversation was deleted. */
class DeleteConversationEvent
