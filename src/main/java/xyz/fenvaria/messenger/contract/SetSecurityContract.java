package xyz.fenvaria.messenger.contract;

import android.content.Context;

import mvp.Presenter;
import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * The screen that sets the passcode recovery (a security question or an e-mail) and its presenter.
 */
public interface SetSecurityContract {

    interface V {
        Context getContext();

        void showEmailInfo(String emailInfo);

        void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);

        void doAfterSaveConfigInfo();
    }

    interface P extends Presenter<V> {
        void getSecurityInfo(@SecurityMode int mode);

        void saveConfigSecurityEmail(String securityEmail);

        void saveConfigSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo);
    }
}
