package callback;

import launcher.ServiceLauncher;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

/**
 * Result callback of a toolbar service start, handed on to its target; kind picks the handler.
 */
public final class ToolbarCallback implements ServiceLauncher.Callback {
    public final Object target;
    public final int kind;

    public ToolbarCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 14:
                QuickToolbarManager.notifyAppCreateResult((QuickToolbarManager) target, success);
                break;
            default:
                throw new IllegalArgumentException("Unknown kind: " + kind);
        }
    }
}
