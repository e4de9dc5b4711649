/*
 * Exercises the search-history store: inserting single keys and lists, full and prefix queries,
 * and single and full deletes. An empty table answers queryAll with null, not an empty list.
 */
package com.bralania.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search history table, through the app's AppSqlite that MapApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class KeySqliteTest {

	@Test
	public void insertSkipsDuplicatesAndQueriesByPrefix() {
		KeySqlite sqlite = new KeySqlite();
		assertNull(sqlite.queryAll());
		sqlite.insert("和平");
		sqlite.insert("和平");
		// The list insert skips empty and null entries and keeps insertion order after the
		// existing key.
		sqlite.insert(Arrays.asList("河西", "", null, "和平路"));
		assertEquals(Arrays.asList("和平", "河西", "和平路"), sqlite.queryAll());
		// Only keys that start with 和平 match, so 河西 is left out.
		assertEquals(Arrays.asList("和平", "和平路"), sqlite.query("和平"));
		sqlite.delete("和平");
		assertEquals(Arrays.asList("河西", "和平路"), sqlite.queryAll());
		sqlite.deleteAll();
		assertNull(sqlite.queryAll());
	}
}
