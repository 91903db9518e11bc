/*
 * Loads and saves the recovery setting through ConversationFileHelper. The setting is a security
 * question with its answer, or a security email. Each public call captures the current view, does
 * the file work on the normal-priority pool, then posts back to the UI thread. There the view is
 * fetched again and skipped if it is gone. Saving one kind clears the other, so only the most
 * recently saved method stays stored. Mode 1 loads the question info and mode 2 loads the email;
 * any other mode does nothing.
 */
package xyz.fenvaria.messenger.presenter;

import com.welvelix.common.ThThread;

import common.ThreadPools;
import common.UiThread;

import helper.ConversationFileHelper;

import java.util.concurrent.ThreadPoolExecutor;

import mvp.BasePresenter;

import xyz.fenvaria.messenger.contract.SetSecurityContract;
import xyz.fenvaria.messenger.model.SecurityMode;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * Set security(email and question)
 */
public class SetSecurityPresenter extends BasePresenter<SetSecurityContract.V> implements SetSecurityContract.P {
    @Override
    public void getSecurityInfo(@SecurityMode int mode) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        Runnable task = () -> loadSecurityInfo(mode, view);
        ThThread.Priority priority = ThThread.Priority.Normal;
        // Priority is fixed at Normal, so only the normalPriorityExecutor branch runs. The cast
        // requires that pool to be a ThreadPoolExecutor.
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }

    /**
     * Runs on a pool thread and uses the view captured at call time for its context, even if the
     * view has detached since.
     */
    private void loadSecurityInfo(int mode, SetSecurityContract.V view) {
        switch (mode) {
            case 1: // security question
                String questionInfoJsonString = ConversationFileHelper.getSecurityQuestionInfo(view.getContext());
                SecurityQuestionInfo questionInfo = new SecurityQuestionInfo();
                // Only the code and answer are stored, so the question sent to the view has no
                // question text.
                questionInfo.setSecurityQuestionInfoData(questionInfoJsonString);
                UiThread.handler.post(() -> showSecurityQuestionInfo(questionInfo));
                break;
            case 2: // security email
                String securityEmail = ConversationFileHelper.getSecurityEmail(view.getContext());
                UiThread.handler.post(() -> showEmailInfo(securityEmail));
                break;
            default:
                //do nothing
                break;
        }
    }

    private void showEmailInfo(String securityEmail) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        view.showEmailInfo(securityEmail);
    }

    /** Hands a loaded security question to the view (posted to the UI thread). */
    public static void showSecurityQuestionInfoTask(SetSecurityPresenter presenter, SecurityQuestionInfo securityQuestionInfo) {
        presenter.showSecurityQuestionInfo(securityQuestionInfo);
    }

    /**
     * The view is looked up again on the UI thread because it may have detached while the pool
     * task ran.
     */
    private void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        view.showSecurityQuestionInfo(securityQuestionInfo);
    }

    @Override
    public void saveConfigSecurityEmail(String securityEmail) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        Runnable task = () -> saveSecurityEmail(view, securityEmail);
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }

    private void saveSecurityEmail(SetSecurityContract.V view, String securityEmail) {
        ConversationFileHelper.setSecurityEmail(view.getContext(), securityEmail);
        // Clearing the question with "" means a later mode-1 load fails to parse it and shows code
        // 0 with a null answer.
        ConversationFileHelper.setSecurityQuestionInfo(view.getContext(), "");
        // On the UI thread the view is told the save finished. The email and question paths share
        // the same view callback.
        UiThread.handler.post(this::notifyEmailSaved);
    }

    private void notifyEmailSaved() {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        view.doAfterSaveConfigInfo();
    }

    @Override
    public void saveConfigSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        Runnable task = () -> saveSecurityQuestionInfo(view, securityQuestionInfo);
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }

    private void saveSecurityQuestionInfo(SetSecurityContract.V view, SecurityQuestionInfo securityQuestionInfo) {
        ConversationFileHelper.setSecurityQuestionInfo(view.getContext(), securityQuestionInfo.toJsonString());
        // The mirror of the email save: storing a question clears the email to "".
        ConversationFileHelper.setSecurityEmail(view.getContext(), "");
        UiThread.handler.post(this::notifyQuestionSaved);
    }

    private void notifyQuestionSaved() {
        SetSecurityContract.V view = getView();
        if (view == null) {
            return;
        }
        view.doAfterSaveConfigInfo();
    }

}
