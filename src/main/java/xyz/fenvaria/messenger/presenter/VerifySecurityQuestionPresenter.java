/*
 * Loads the stored security question, shows it, and checks a typed answer against it.
 * getSecurityQuestionInfo reads the stored JSON on the normal-priority pool and maps the stored
 * code to its question string. It then posts the result to the UI thread, where it is cached and
 * shown. checkSecurityQuestionInfo compares against that cache, so it does nothing until a load
 * has completed.
 */
package xyz.fenvaria.messenger.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welvelix.common.ThThread;

import common.ThreadPools;
import common.UiThread;

import helper.ConversationFileHelper;

import java.util.concurrent.ThreadPoolExecutor;

import mvp.BasePresenter;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerifySecurityQuestionContract;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * Presenter for verify security question
 */
public class VerifySecurityQuestionPresenter extends BasePresenter<VerifySecurityQuestionContract.V> implements VerifySecurityQuestionContract.P {

    @Nullable
    private SecurityQuestionInfo mSecurityQuestionInfo;

    @Override
    public void getSecurityQuestionInfo() {
        VerifySecurityQuestionContract.V view = getView();
        if (view == null) {
            return;
        }
        Runnable task = () -> fetchSecurityQuestionInfo(view);
        ThThread.Priority priority = ThThread.Priority.Normal;
        if (priority == ThThread.Priority.High) {
            ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(task);
        } else if (priority == ThThread.Priority.Low) {
            ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(task);
        } else {
            ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(task);
        }
    }

    private void fetchSecurityQuestionInfo(VerifySecurityQuestionContract.V view) {
        String questionInfoJsonString = ConversationFileHelper.getSecurityQuestionInfo(view.getContext());
        SecurityQuestionInfo questionInfo = new SecurityQuestionInfo();
        questionInfo.setSecurityQuestionInfoData(questionInfoJsonString);
        // The question text is not stored, so it is rebuilt from the code. A missing or unparsable
        // record gives code 0 and thus an empty question.
        String questionText = getSecurityQuestionByCode(view.getContext(), questionInfo.getCode());
        questionInfo.setQuestionText(questionText);
        UiThread.handler.post(() -> onSecurityQuestionInfoLoaded(questionInfo));
    }

    /**
     * Maps codes 1 to 6 to their question strings; for example, 3 gives security_question_3. Any
     * other code, such as 0 or 7, gives "".
     */
    public static String getSecurityQuestionByCode(Context context, int code) {
        switch (code) {
            case 1:
                return context.getString(R.string.security_question_1);
            case 2:
                return context.getString(R.string.security_question_2);
            case 3:
                return context.getString(R.string.security_question_3);
            case 4:
                return context.getString(R.string.security_question_4);
            case 5:
                return context.getString(R.string.security_question_5);
            case 6:
                return context.getString(R.string.security_question_6);
            default:
                return "";
        }
    }

    private void onSecurityQuestionInfoLoaded(SecurityQuestionInfo questionInfo) {
        VerifySecurityQuestionContract.V view = getView();
        // If the view is gone or has no context, the result is not cached either, so later answer
        // checks return without doing anything.
        if (view == null || view.getContext() == null) {
            return;
        }
        mSecurityQuestionInfo = questionInfo;
        view.showSecurityQuestionInfo(questionInfo);
    }

    @Override
    public void checkSecurityQuestionInfo(SecurityQuestionInfo input) {
        // With no loaded question, or no input, the check ends silently and the view gets neither
        // success nor failure.
        if (mSecurityQuestionInfo == null) {
            return;
        }
        if (input == null) {
            return;
        }

        final String inputAnswerText = input.getAnswerText();
        final String answerText = mSecurityQuestionInfo.getAnswerText();
        VerifySecurityQuestionContract.V view = getView();
        if (view != null && view.getContext() != null) {
            // This is an exact, case-sensitive match: a stored "Blue" against an input of "blue"
            // calls confirmFailure. The input's answer must be non-null, since equals is called on
            // it. A null stored answer never matches.
            if (inputAnswerText.equals(answerText)) {
                view.confirmSuccess();
            }else {
                view.confirmFailure();
            }
        }
    }
}
