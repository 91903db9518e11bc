package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.QuestionsAdapter;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

/**
 * Shows the chosen security question; a tap opens the list of the six questions to pick another.
 */
public class SecurityQuestionView extends AppCompatTextView {
    private static final int[] QUESTIONS = {
            R.string.security_question_1, R.string.security_question_2, R.string.security_question_3,
            R.string.security_question_4, R.string.security_question_5, R.string.security_question_6
    };

    /** Codes run from 1 to 6. */
    private int mQuestionCode = 1;

    public SecurityQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kind 8 of the click listener routes to onQuestionClick.
        setOnClickListener(new SettingsClickListener(this, context, 8));
        showQuestion();
    }

    /** Selects the question by its code; codes outside 1..6 fall back to the first question. */
    public void setDefaultQuestionCode(int code) {
        mQuestionCode = code >= 1 && code <= QUESTIONS.length ? code : 1;
        showQuestion();
    }

    public SecurityQuestionInfo getSelectedSecurityQuestionInfo() {
        return new SecurityQuestionInfo(getContext().getString(QUESTIONS[mQuestionCode - 1]), mQuestionCode);
    }

    private void showQuestion() {
        setText(QUESTIONS[mQuestionCode - 1]);
    }

    /** Lets the user pick one of the questions; the current one shows a check mark. */
    public static void onQuestionClick(SecurityQuestionView questionView, Context context, View view) {
        List<SecurityQuestionInfo> questions = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            questions.add(new SecurityQuestionInfo(context.getString(QUESTIONS[i]), i + 1));
        }
        QuestionsAdapter adapter = new QuestionsAdapter(context, questions);
        adapter.setSelectPosition(questionView.mQuestionCode - 1);
        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, which) -> questionView.setDefaultQuestionCode(which + 1))
                .show();
    }
}
