package helpers;

import launcher.ServiceLauncher;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

/**
 * The result callbacks of the toolbar service starts that need no manager.
 */
public final class ToolbarCallbacks {
    public static final ServiceLauncher.Callback START = QuickToolbarManager::notifyAppOpenResult;
    public static final ServiceLauncher.Callback PRIORITY_START = QuickToolbarManager::notifyPriorityStartResult;
    public static final ServiceLauncher.Callback RETRY = QuickToolbarManager::notifyRetryResult;

    private ToolbarCallbacks() {
    }
}
