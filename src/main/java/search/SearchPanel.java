package search;

/** The search page: it answers a changed query through its query handler. */
public class SearchPanel {

    public interface QueryHandler {
        boolean handleQuery(String query);
    }

    public final QueryHandler queryHandler;

    public SearchPanel(QueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }
}
