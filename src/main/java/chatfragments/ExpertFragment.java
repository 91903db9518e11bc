package chatfragments;

import app.tabs.TabFragment;

/** The expert tab of the AI main page. */
public class ExpertFragment extends TabFragment {
}
