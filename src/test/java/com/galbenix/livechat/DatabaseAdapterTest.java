/*
 * Tests DatabaseAdapter's query helpers on Robolectric's SQLite. They return a Cursor for a table,
 * a filtered and ordered query or raw SQL, and null instead of an exception when the table is
 * missing.
 */
package com.galbenix.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	@Test
	public void queriesTablesAndAnswersNullOnFailure() {
		DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		assertNull(adapter.retTabel("script"));
		adapter.db.execSQL("CREATE TABLE script (id INTEGER, name TEXT)");
		// The rows go in out of order, so "a" coming first below proves the order-by argument is
		// applied.
		adapter.db.execSQL("INSERT INTO script VALUES (2, 'b'), (1, 'a'), (3, 'c')");

		assertEquals(3, adapter.retTabel("script").getCount());
		// The filter "id < 3" leaves ids 1 and 2, and sorting by id puts 'a' first.
		Cursor ordered = adapter.retTabel("script", "id < 3", "id");
		ordered.moveToFirst();
		assertEquals("a", ordered.getString(1));
		assertEquals(2, ordered.getCount());
		assertEquals(3, adapter.goSQLReTabel("SELECT * FROM script").getCount());
		assertNull(adapter.retTabel("missing"));
		assertNull(adapter.retTabel("missing", "id < 3", "id"));
		assertNull(adapter.goSQLReTabel("SELECT * FROM missing"));

		// A query after closeDB still reads the same table.
		adapter.closeDB();
		assertEquals(3, adapter.retTabel("script").getCount());
	}
}
