/*
 * Sends a verification email and checks an entered code, using async tasks, and passes the check's
 * result to the view. Both tasks run on the high-priority pool and report through a callback
 * object held by the presenter. onDeInit detaches both callbacks and cancels both tasks so no
 * result reaches a torn-down view. The send callback overrides no methods, so the presenter reacts
 * to no send result.
 */
package xyz.fenvaria.messenger.presenter;

import androidx.annotation.Nullable;

import common.ThreadPools;

import mvp.BasePresenter;

import task.SendVerificationEmailAsyncTask;
import task.VerifyCodeAsyncTask;

import xyz.fenvaria.messenger.contract.VerificationCodeContract;

public class VerificationCodePresenter extends BasePresenter<VerificationCodeContract.V> implements VerificationCodeContract.P {

    private static final String TASK_ID_SEND_AND_VERIFY_CODE = "send_and_verify_code";

    @Nullable
    private SendVerificationEmailAsyncTask mSendVerificationEmailAsyncTask;
    @Nullable
    private VerifyCodeAsyncTask mVerifyCodeAsyncTask;

    @Override
    public void onDeInit() {
        if (mSendVerificationEmailAsyncTask != null) {
            // The callback is detached before cancelling, so a task that finishes during
            // cancellation has nowhere to deliver its result.
            mSendVerificationEmailAsyncTask.callback = null;
            mSendVerificationEmailAsyncTask.cancel(true);
            mSendVerificationEmailAsyncTask = null;
        }
        if (mVerifyCodeAsyncTask != null) {
            mVerifyCodeAsyncTask.callback = null;
            mVerifyCodeAsyncTask.cancel(true);
            mVerifyCodeAsyncTask = null;
        }
    }

    @Override
    public void sendVerificationEmail(String emailAddress) {
        VerificationCodeContract.V view = getView();
        if (view == null) {
            return;
        }
        // A later call overwrites this field, so onDeInit reaches only the most recently started
        // send task.
        mSendVerificationEmailAsyncTask = new SendVerificationEmailAsyncTask(view.getContext(), emailAddress);
        mSendVerificationEmailAsyncTask.callback = mSendVerificationEmailCallback;
        mSendVerificationEmailAsyncTask.executeOnExecutor(ThreadPools.highPriorityExecutor);
    }

    private final SendVerificationEmailAsyncTask.Callback mSendVerificationEmailCallback = new SendVerificationEmailAsyncTask.Callback() {
    };

    @Override
    public void verifyCode(String expectedVerificationCode, String inputVerificationCode) {
        VerificationCodeContract.V view = getView();
        if (view == null) {
            return;
        }
        // As with sending, only the most recent verify task is held for cancellation.
        mVerifyCodeAsyncTask = new VerifyCodeAsyncTask(view.getContext(), expectedVerificationCode, inputVerificationCode);
        mVerifyCodeAsyncTask.callback = mVerifyCodeCallback;
        mVerifyCodeAsyncTask.executeOnExecutor(ThreadPools.highPriorityExecutor);
    }

    private final VerifyCodeAsyncTask.Callback mVerifyCodeCallback = new VerifyCodeAsyncTask.Callback() {
        @Override
        public void onVerifyCodeResult(boolean isCodeRight, String newApiKey) {
            VerificationCodeContract.V view = getView();
            if (view == null) {
                return;
            }
            // Called whether or not the code was right; the view decides from isCodeRight and
            // receives the new API key alongside it.
            view.showVerifyCodeFailedResult(isCodeRight, newApiKey);
        }
    };
}
