package xyz.fenvaria.messenger.contract;

import android.content.Context;

import mvp.Presenter;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * The screen that asks the saved security question when the passcode is forgotten, and its
 * presenter.
 */
public interface VerifySecurityQuestionContract {

    interface V {
        Context getContext();

        void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);

        void confirmSuccess();

        void confirmFailure();
    }

    interface P extends Presenter<V> {
        void getSecurityQuestionInfo();

        void checkSecurityQuestionInfo(SecurityQuestionInfo input);
    }
}
