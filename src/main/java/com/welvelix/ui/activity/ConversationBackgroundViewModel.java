package com.welvelix.ui.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welvelix.message.common.model.ConversationBackgroundInfo;

/**
 * The background chosen on a background screen; null is the default background. Updated on the
 * main thread only.
 */
public class ConversationBackgroundViewModel extends ViewModel {
    private final MutableLiveData<ConversationBackgroundInfo> mBackgroundInfo = new MutableLiveData<>();

    public ConversationBackgroundInfo getBackgroundInfo() {
        return mBackgroundInfo.getValue();
    }

    public void updateConversationBackgroundInfo(ConversationBackgroundInfo info) {
        mBackgroundInfo.setValue(info);
    }
}
