package chatfragments;

import app.tabs.TabFragment;

/** The explore tab of the AI main page. */
public class ExploreFragment extends TabFragment {
}
