package task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Asks the account server to mail a verification code to the recovery e-mail address.
 */
public class SendVerificationEmailAsyncTask extends AsyncTask<Void, Void, Void> {

    /** Told about the sending; its callers need no member of it. */
    public interface Callback {
    }

    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final String mEmail;
    public Callback callback;

    public SendVerificationEmailAsyncTask(Context context, String email) {
        mContext = context.getApplicationContext();
        mEmail = email;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AccountServerClient.post(mContext, "/api/verification_code/send", "email", mEmail);
        return null;
    }
}
