package xyz.fenvaria.messenger.activity.main

import delegate.SnoozeDelegate
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * The main page's snooze control, made by the page (MessengerActivity.generateSnoozeController)
 * with the host app's [delegate]. The page uses none of its members yet.
 */
class SnoozeController(val activity: MessengerActivity, val delegate: SnoozeDelegate)
