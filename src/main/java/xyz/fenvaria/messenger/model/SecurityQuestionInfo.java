/*
 * Holds a security question's text, its numeric code and the answer, and converts the code and
 * answer to and from a JSON string. The question text is never written by toJsonString or read
 * back by setSecurityQuestionInfoData, so it must be filled in separately. The verification
 * presenter does this by mapping the code to a string.
 */
package xyz.fenvaria.messenger.model;

import logging.Logger3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security question and its answer, stored as JSON
 */
public class SecurityQuestionInfo {
    private static final Logger3 gDebug = new Logger3("SecurityQuestionInfo");

    public static final String KEY_QUESTION_TEXT = "questionText";
    public static final String KEY_ANSWER_TEXT = "answerText";
    public static final String KEY_CODE = "code";

    private String questionText;
    private String answerText;
    private int code;

    public SecurityQuestionInfo() {}
    public SecurityQuestionInfo(String questionText,int code) {
        this.questionText = questionText;
        this.code = code;
    }
    /**
     * Leaves the question text empty and the answer null.
     */
    public SecurityQuestionInfo(int code){
        this.questionText = "";
        this.code = code;
    }

    public String getAnswerText() {
        return answerText;
    }

    public int getCode() {
        return code;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setSecurityQuestionInfoData(String questionInfoDataString){
        try {
            JSONObject questionInfoJsonObject = new JSONObject(questionInfoDataString);
            // Missing keys fall back to code 0 and answer "". On a parse error the fields keep
            // their earlier values and the error is logged. For example, parsing "" leaves a fresh
            // instance at code 0 with a null answer.
            this.code = questionInfoJsonObject.optInt(SecurityQuestionInfo.KEY_CODE, 0);
            this.answerText = questionInfoJsonObject.optString(SecurityQuestionInfo.KEY_ANSWER_TEXT,"");
        } catch (JSONException e) {
            gDebug.log(null, e);
            e.printStackTrace();
        }

    }

    public String toJsonString(){
        JSONObject questionInfoJsonObject = new JSONObject();
        try {
            questionInfoJsonObject.put(SecurityQuestionInfo.KEY_CODE, this.code);
            questionInfoJsonObject.put(SecurityQuestionInfo.KEY_ANSWER_TEXT,  this.answerText);
            return questionInfoJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty string returned on failure cannot be parsed back, so reading it leaves the
        // fields unchanged.
        return "";
    }
}
