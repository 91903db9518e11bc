package result;

import retrofit2.Response;

/**
 * A successful REST call: the parsed body and the response it came in.
 */
public class SuccessResponse {
    public final Object data;
    public final Response<?> response;

    public SuccessResponse(Object data, Response<?> response) {
        this.data = data;
        this.response = response;
    }
}
