package xyz.fenvaria.messenger.fragment.camera;

import androidx.fragment.app.Fragment;

/** The in-app camera page; this build has none of its camera tasks (FragmentActionRunnable kind 8 names one). */
public class Camera2BasicFragment extends Fragment {
    public static class CameraTask {
        public static void runFragmentAction(CameraTask task) {
        }
    }
}
