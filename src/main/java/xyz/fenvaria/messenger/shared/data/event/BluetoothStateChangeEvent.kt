package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus: Bluetooth was switched on or off. */
class BluetoothStateChangeEvent
