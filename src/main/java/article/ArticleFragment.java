package article;

import androidx.fragment.app.Fragment;

/** A page that opens a web article (the privacy policy) in the article reader. */
public class ArticleFragment extends Fragment {
    public static final int REQUEST_CODE = 1001;
}
