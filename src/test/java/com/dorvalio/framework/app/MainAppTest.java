/*
 * Starts MainApp as the application under Robolectric and checks its static appSqlite. The
 * database is named com.bralania.db, a table can be created and a row inserted, with insert
 * answering 1 here. The file then exists at the app's database path.
 */
package com.dorvalio.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.ContentValues;

/** MainApp as an application: it opens the package's database for every class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class MainAppTest {

	@Test
	public void opensTheDatabaseNamedAfterThePackage() {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		// constant is set by the application's startup, so a null here means the application was
		// not created.
		assertNotNull(app.constant);
		assertEquals("com.bralania.db", MainApp.appSqlite.getDatabaseName());
		MainApp.appSqlite.createTable("t", "(a text)");
		ContentValues v = new ContentValues();
		v.put("a", "x");
		assertEquals(1, MainApp.appSqlite.insert("t", v));
		assertTrue(app.getDatabasePath("com.bralania.db").isFile());
	}
}
