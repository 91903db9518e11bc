package task;

import android.annotation.SuppressLint;
import android.content.Context;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asks the account server whether the code typed is the one it mailed to the address; a right
 * code comes back with a new API key.
 */
public class VerifyCodeAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    public interface Callback {
        void onVerifyCodeResult(boolean isCodeRight, String newApiKey);
    }

    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final String mEmail;
    private final String mCode;
    public Callback callback;

    public VerifyCodeAsyncTask(Context context, String email, String code) {
        mContext = context.getApplicationContext();
        mEmail = email;
        mCode = code;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return AccountServerClient.post(mContext, "/api/verification_code/verify", "email", mEmail, "code", mCode);
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        if (callback != null) {
            boolean right = answer != null && answer.optBoolean("success");
            callback.onVerifyCodeResult(right, right ? answer.optString("api_key", null) : null);
        }
    }
}
