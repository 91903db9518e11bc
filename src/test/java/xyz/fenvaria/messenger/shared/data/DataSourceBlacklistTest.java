/*
 * Checks that conversations stored in bulk through insertConversationsOnly are flagged as blocked
 * when their number matches a blacklisted number or their snippet contains a blacklisted phrase.
 * It also checks that a conversation matching neither is still returned as recent. Both blacklist
 * entries are inserted before the conversations, so they are in place when the conversations are
 * written.
 */
package xyz.fenvaria.messenger.shared.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class DataSourceBlacklistTest extends AppTestCase {

    /**
     * Builds a conversation in memory with only the id, phone number and snippet set, the three
     * fields these matches are tested on.
     */
    private static Conversation synced(long id, String number, String snippet) {
        Conversation conversation = new Conversation();
        conversation.setId(id);
        conversation.setPhoneNumbers(number);
        conversation.setSnippet(snippet);
        return conversation;
    }

    @Test
    public void syncedConversationsFromBlockedNumbersOrWithKeywordsAreHeldBack() {
        Application app = RuntimeEnvironment.getApplication();
        Blacklist number = new Blacklist();
        number.setPhoneNumber("(555) 010-1234");
        DataSource.INSTANCE.insertBlacklist(app, number);
        Blacklist phrase = new Blacklist();
        phrase.setPhrase("lottery");
        DataSource.INSTANCE.insertBlacklist(app, phrase);

        // Conversation 1 differs from the blocked "(555) 010-1234" only in formatting, and
        // conversation 2 contains "lottery" only in capitals. Both assertions below therefore rely
        // on formatting-blind number matching and case-blind phrase matching.
        DataSource.INSTANCE.insertConversationsOnly(Arrays.asList(
                synced(1, "5550101234", "hello"),
                synced(2, "+15550105555", "You won the LOTTERY"),
                synced(3, "+15550106666", "See you at six")), app, null);

        assertTrue(DataSource.INSTANCE.getConversation(app, 1).getBlocked());
        assertTrue(DataSource.INSTANCE.getConversation(app, 2).getBlocked());
        // Exactly the two matched conversations are counted as blacklisted; conversation 3 is not.
        assertEquals(2, DataSource.INSTANCE.getBlacklistConversationCount(app));
        // Id 3 is expected first among the recent conversations: it is the only one of the three
        // that matched no entry.
        assertEquals(3L, DataSource.INSTANCE.getRecentConversations(app, 3).get(0).getId());
    }
}
