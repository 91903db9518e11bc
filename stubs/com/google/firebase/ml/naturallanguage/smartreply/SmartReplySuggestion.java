// Stand-in for Firebase ML Kit's smart reply suggestion (not available here); only the members the app calls.
package com.google.firebase.ml.naturallanguage.smartreply;

public class SmartReplySuggestion {
    private final String text;

    public SmartReplySuggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
