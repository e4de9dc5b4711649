/*
 * Makes sure the application database file exists by copying a bundled raw resource into the app's
 * database folder when no file is there yet. The constructor sets the static DB_PATH and checks
 * for the file. If the file exists, it sets Constant.hasDbData at once. Otherwise it creates the
 * folder and copies the resource, and the copy sets the flag when it finishes. A failed copy
 * becomes an Error that reaches the caller.
 */
package com.bralania.address.sqlite;

import android.content.Context;

import com.bralania.R;
import com.bralania.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库构造类
 * 
 */
public class DbCtrl {

	public static final String DB_NAME = "com.bralania.db";
	/**
	 * Empty until a DbCtrl is built, then ends with a slash, so DB_PATH + DB_NAME is the full file
	 * path.
	 */
	public static String DB_PATH = "";
	private Context context;
	private Object lock = new Object();

	public DbCtrl(Context context) {
		this.context = context;
		synchronized (lock) {
			// The databases folder that AppSqlite opens its file from.
			DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
			// An existing file is kept as it is, and the resource is copied only when no file
			// exists at that path.
			boolean dbExist = checkDataBase();
			if (dbExist) {
				Constant.hasDbData = true;

			} else {
				try {
					File dir = new File(DB_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File dbf = new File(DB_PATH + DB_NAME);
					if (dbf.exists()) {
						dbf.delete();
					}
					copyDataBase();
				} catch (IOException e) {

					throw new Error("数据库创建失败");
				}
			}
		}
	}

	private boolean checkDataBase() {
		File file = new File(DB_PATH, DB_NAME);
		return file.exists();
	}

	private void copyDataBase() throws IOException {
		InputStream myInput = context.getResources().openRawResource(R.raw.com);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns no more bytes. Both streams are closed
		// even when a read or write fails.
		try {
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			myOutput.close();
			myInput.close();
		}
		// The flag is set only after both streams have closed without an exception.
		Constant.hasDbData = true;
	}

}
