package xyz.fenvaria.messenger.shared.data.event

/** Posted on the event bus: A known car Bluetooth device connected or disconnected. */
class CarBluetoothConnectedStateChangeEvent
