package search;

/** The search field: each change of the query is reported to the listener. */
public final class SearchBar {
    private SearchBar() {
    }

    public interface QueryListener {
        boolean onQueryChanged(String query);
    }
}
