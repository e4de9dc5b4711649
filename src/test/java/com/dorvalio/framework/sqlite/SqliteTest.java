/*
 * Uses AppSqlite and Sqlite against Robolectric's SQLite. AppSqlite takes table names, raw SQL
 * fragments and ContentValues. Sqlite stores objects with public fields in a table named after the
 * class, dots turned into underscores. Each test opens its own database file, so no state is
 * shared between them. The object tests pin down the mapping's rules: query gives null rather than
 * an empty list when nothing matches or nothing has been stored yet. Where clauses are raw SQL on
 * field names. Failures show up as a false insert or a null query, not as exceptions.
 */
package com.dorvalio.framework.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

/** The library's two SQLite helpers, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class SqliteTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * String, int, boolean and double fields, all of which round-trip through Sqlite below.
	 */
	public static class Note {
		public String title;
		public int n;
		public boolean done;
		public double price;
	}

	public static class Counted {
		public static final String KIND = "counted";
		public String title;
		/**
		 * A boxed Integer, so the mapping must store and query wrapper types too, as the count = 7
		 * query checks.
		 */
		public Integer count;
		public int n;
	}

	/**
	 * Has only a one-argument constructor, used to see how Sqlite reads back a class it cannot
	 * build without arguments.
	 */
	public static class Named {
		public String name;

		public Named(String name) {
			this.name = name;
		}
	}

	@Test
	public void appSqliteCreatesInsertsUpdatesQueriesAndDeletes() {
		AppSqlite db = new AppSqlite(context, "framework.db", null, 1);
		// The column list is passed as raw SQL, parentheses included.
		db.createTable("notes", "(_id integer primary key autoincrement, title text, n integer)");
		ContentValues v = new ContentValues();
		v.put("title", "a");
		v.put("n", 1);
		// insert returns the new row id, compared with the first _id read below.
		long id = db.insert("notes", v);
		v.put("title", "b");
		db.insert("notes", v);
		ContentValues n = new ContentValues();
		n.put("n", 5);
		// Only row a gets n = 5, so ordering by title gives a with 5, then b with 1.
		db.updata("notes", n, "title=?", new String[] { "a" });
		Cursor c = db.query("notes", new String[] { "_id", "n" }, null, null, null, null, "title");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(id, c.getLong(0));
		assertEquals(5, c.getInt(1));
		c.moveToNext();
		assertEquals(1, c.getInt(1));
		c.close();
		db.delete("notes", "title=?", new String[] { "a" });
		// Null columns select all of them; only row b remains.
		assertEquals(1, db.query("notes", null, null, null, null, null, null).getCount());
	}

	@Test
	public void sqliteStoresAndQueriesPlainObjects() {
		Sqlite db = new Sqlite(context, "objects.db", null, 1);
		// On a fresh file, query yields null, and update and delete with a null where don't throw.
		assertNull(db.query(new Note(), null));
		db.upDate(new Note(), null);
		db.delete(new Note(), null);
		Note a = new Note();
		// The apostrophe checks that the stored string isn't cut or broken on its way into SQL.
		a.title = "it's";
		a.n = 3;
		a.done = true;
		a.price = 1.5;
		db.insert(a);
		// A default Note stores null title, n 0, done false and price 0; the n = 0 query below
		// finds it with a null title.
		db.insert(new Note());
		assertEquals(2, db.query(new Note(), null).size());
		List<Object> found = db.query(new Note(), "n = 3");
		Note got = (Note) found.get(0);
		assertEquals(1, found.size());
		assertEquals("it's", got.title);
		assertTrue(got.done);
		assertEquals(1.5, got.price, 0);
		assertNull(((Note) db.query(new Note(), "n = 0").get(0)).title);
		assertNull(db.query(new Note(), "n = 9"));

		// Update writes every field of got to the rows matching n = 3, so the title stays it's
		// while price and done change.
		got.price = 99.9;
		got.done = false;
		db.upDate(got, "n = 3");
		Note changed = (Note) db.query(new Note(), "price = 99.9").get(0);
		assertEquals("it's", changed.title);
		assertFalse(changed.done);
		assertEquals(2, db.query(new Note(), null).size());
		db.delete(new Note(), "n = 3");
		assertNull(db.query(new Note(), "n = 3"));
		assertEquals(1, db.query(new Note(), null).size());
	}

	@Test
	public void sqliteStoresOtherFieldTypesReportsFailedInsertsAndClosesItsCursors() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// The factory records every cursor Sqlite opens, so the end of the test can check that
		// each was closed.
		Sqlite db = new Sqlite(context, "others.db", (d, driver, table, query) -> {
			Cursor cursor = new SQLiteCursor(driver, table, query);
			cursors.add(cursor);
			return cursor;
		}, 1);
		Counted c = new Counted();
		c.title = "a";
		c.count = 7;
		c.n = 2;
		assertTrue(db.insert(c));
		assertEquals("a", ((Counted) db.query(new Counted(), "n = 2").get(0)).title);
		assertEquals(1, db.query(new Counted(), "count = 7").size());
		// stored, but with no no-arg constructor no object can be built from a row
		assertTrue(db.insert(new Named("x")));
		// Null instead of an exception, although a row of Named exists.
		assertNull(db.query(new Named("y"), null));
		// a table left by an older model that had no column n
		db.getWritableDatabase().execSQL("CREATE TABLE " + Note.class.getName().replace('.', '_') + "(_id INTEGER PRIMARY KEY, title TEXT)");
		assertFalse(db.insert(new Note()));
		assertNull(db.query(new Note(), null));
		// Not empty proves the factory was used; every cursor, including those behind null
		// results, must have been closed.
		assertFalse(cursors.isEmpty());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
