package xyz.fenvaria.messenger.contract;

import android.content.Context;

import mvp.Presenter;

/**
 * The screen that checks a code sent to the recovery e-mail when the passcode is forgotten, and
 * its presenter.
 */
public interface VerificationCodeContract {

    interface V {
        Context getContext();

        void showVerifyCodeFailedResult(boolean isCodeRight, String newApiKey);
    }

    interface P extends Presenter<V> {
        void sendVerificationEmail(String emailAddress);

        void verifyCode(String expectedVerificationCode, String inputVerificationCode);
    }
}
