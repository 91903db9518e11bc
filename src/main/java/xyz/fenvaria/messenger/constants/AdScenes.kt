/*
 * Holds the string identifier of each ad placement, grouped by ad format: interstitial, app open,
 * banner and native. Each value starts with its group's letter and an underscore, so a scene
 * string alone shows its format. The object has no state or methods; it only scopes the constants.
 * As const vals, the values are inlined at every use site, so a changed string takes effect
 * everywhere only once callers are recompiled.
 */
package xyz.fenvaria.messenger.constants

object AdScenes {

    // Interstitial ad.
    const val I_PRIVATE_ACTIVITY = "I_EnterPrivate"
    const val I_NEW_USER_BEFORE_MAIN = "I_NewUserBeforeMain"
    const val I_OLD_USER_BEFORE_MAIN = "I_OldUserBeforeMain"
    const val I_ProUpgrade = "I_ProUpgrade"
    const val I_SPLASH = "I_Splash"
    const val I_ENTER_CHAT = "I_EnterChat"
    const val I_VIEW_MMS = "I_ViewMMS"
    const val I_RETURN_HOME = "I_ReturnHome"
    const val I_SCHEDULED_LIST = "I_ScheduledList"
    const val I_FAVORITE_LIST = "I_FavoriteList"
    /**
     * Kept apart from I_RETURN_HOME, so a return home through the sidebar is reported under its
     * own scene string.
     */
    const val I_SIDEBAR_RETURN_HOME = "I_SidebarReturnHome"
    const val I_ENTER_SETTING = "I_EnterSetting"
    const val I_ENTER_BLACK = "I_EnterBlack"
    const val I_ENTER_AUTO_REPLY = "I_EnterAutoReply"
    /**
     * The value is "I_EnterBlock", which differs from I_ENTER_BLACK's "I_EnterBlack", so the two
     * constants name separate scenes.
     */
    const val I_BLACK_LIST = "I_EnterBlock"
    const val I_ALL_LIST = "I_AllList"
    const val I_ARCHIVED_LIST = "I_ArchivedList"
    const val I_UNREAD_LIST = "I_UnreadList"
    const val I_ENTER_CONVERSATION_SETTING = "I_EnterConversationSetting"
    const val I_EXIT_CONVERSATION_SETTING = "I_ExitConversationSetting"
    const val I_EXIT_CREATE_CONVERSATION = "I_ExitCreateConversation"
    const val I_EXIT_AUTO_REPLY = "I_ExitAutoReply"
    const val I_ENTER_SEARCH = "I_EnterSearch"
    const val I_EXIT_SEARCH = "I_ExitSearch"
    const val I_EXIT_SETTING = "I_ExitSetting"
    const val I_EXIT_VIEW_STARRED_MESSAGE = "I_ExitViewStarredMessage"
    const val I_VIEW_STARRED_MESSAGE = "I_ViewStarredMessage"
    const val I_MAIN_LIST = "I_MainList"
    const val I_SET_DEFAULT_SMS_AGAIN = "I_SetDefaultSMSAgain"

    // Open with ad.
    const val O_APP_OPEN = "O_AppStart"
    /**
     * With O_APP_OPEN, the two O_ values cover the app starting and the app coming back to the
     * front.
     */
    const val O_BACK_TO_FRONT = "O_AppBackToFront"

    // Banner ad.
    const val B_PREVIEW_PHOTO = "B_PreviewPhoto"
    const val B_VIEW_PHOTO = "B_ViewPhoto"
    const val B_VIEW_MEDIA = "B_ViewMedia"
    const val B_HOME_PAGE_BOTTOM = "B_HomePageBottom"
    const val B_PRIVATE_MESSAGE = "B_PrivateMessage"
    const val B_SETTINGS = "B_Settings"
    const val B_SETTINGS_BOTTOM = "B_SettingsBottom"
    const val B_AUTO_REPLY_SETTING_BOTTOM = "B_AutoReplySettingsBottom"
    const val B_BLOCK_SELECT_CONTACT = "B_BlockSelectContact"
    const val B_BLOCK_SELECT_CONVERSATION = "B_BlockSelectConversation"
    const val B_PRIVATE_SELECT_CONTACT = "B_PrivateSelectContact"
    const val B_PRIVATE_SELECT_CONVERSATION = "B_PrivateSelectConversation"
    const val B_SET_PRIVATE_PASSWORD = "B_SetPrivatePassword"
    /**
     * A separate string from B_SETTINGS and B_SETTINGS_BOTTOM, so all three settings banners are
     * reported apart.
     */
    const val B_SETTINGS_NEW_BOTTOM = "B_SettingsNewBottom"
    const val B_SEARCH_BOTTOM = "B_SearchBottom"
    const val B_SEARCH = "B_Search"
    const val B_CONVERSATION_TOP = "B_ConversationTop"
    const val B_BLACKLIST_BOTTOM = "B_BlacklistBottom"
    const val B_BLOCK_EDIT = "B_BlockEdit"
    const val B_BLOCK_MESSAGE = "B_BlockMessage"


    // Native ad.
    const val N_MAIN = "N_Main"
    const val N_EXIT_APP = "N_ExitApp"
    const val N_MAIN_PAGE_CONTENT = "N_MainPageContent"
    const val N_SET_SECURITY = "N_SetSecurity"


}
