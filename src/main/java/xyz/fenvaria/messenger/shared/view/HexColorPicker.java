package xyz.fenvaria.messenger.shared.view;

/** The hex colour entry of the colour picker; no deferred step of it runs in this build (FragmentActionRunnable kind 15). */
public class HexColorPicker {
    public static void runFragmentAction(HexColorPicker picker) {
    }
}
