/*
 * Adapts a Retrofit callback into two handlers: a successful HTTP response goes to handleSuccess
 * with its body and the raw response. A non-2xx response or a transport error goes to
 * handleFailure as a TwitterException.
 */
package twitter.api;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;

import result.SuccessResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TwitterCallback<T> implements Callback<T> {
    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        handleFailure(new TwitterException("Request Failure", t));
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            handleSuccess(new SuccessResponse(response.body(), response));
        } else {
            handleFailure(new TwitterApiException(response));

        }
    }

    public abstract void handleSuccess(SuccessResponse successResponse);
    public abstract void handleFailure(TwitterException err);
}
