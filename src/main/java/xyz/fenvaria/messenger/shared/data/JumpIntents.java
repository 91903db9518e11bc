/*
 * Names the intent actions and the source extra used for jump intents, and tests whether an intent
 * is one. Each jump action is the shared prefix plus its own suffix.
 */
package xyz.fenvaria.messenger.shared.data;

import android.content.Intent;

public class JumpIntents {

    public static final String INTENT_EXTRA_VALUE_SOURCE_TOOLBAR = "Toolbar";
    public static final String INTENT_EXTRA_KEY_SOURCE = "source";

    public static final String INTENT_ACTION_JUMP_PREFIX = "action_jump";
    public static final String INTENT_ACTION_JUMP_CREATE = INTENT_ACTION_JUMP_PREFIX + "_create";
    public static final String INTENT_ACTION_JUMP_MODE = INTENT_ACTION_JUMP_PREFIX + "_mode";
    public static final String INTENT_ACTION_JUMP_TOOLBAR_SETTING =
            INTENT_ACTION_JUMP_PREFIX + "_toolbar_setting";
    public static final String INTENT_ACTION_JUMP_MESSAGE = INTENT_ACTION_JUMP_PREFIX + "_main";

    public static boolean isJumpIntent(Intent intent){
        if (intent == null){
            return false;
        }
        // A null action yields false; otherwise any action starting with the prefix counts, so
        // "action_jump_mode" matches while "main" does not.
        return (intent.getAction() != null && intent.getAction()
                .startsWith(INTENT_ACTION_JUMP_PREFIX));
    }
}
