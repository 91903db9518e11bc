/*
 * Checks that CommonDatabase hands out one shared instance whatever context it is given, backed by
 * common.db in the app's database folder at version 2.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;

public class CommonDatabaseTest extends AppTestCase {

    @Test
    public void everyCallerGetsCommonDbAtVersionTwo() {
        Application app = RuntimeEnvironment.getApplication();
        // A ContextWrapper and the Application itself must both yield the very same object.
        CommonDatabase database = CommonDatabase.getInstance(new ContextWrapper(app));
        assertSame(database, CommonDatabase.getInstance(app));

        SQLiteDatabase db = database.getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertEquals(app.getDatabasePath("common.db").getPath(), db.getPath());
    }
}
