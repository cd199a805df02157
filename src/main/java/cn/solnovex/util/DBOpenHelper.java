/*
 * Opens the wfmed.db SQLite database at version 2, whose one resource table keys each count by the
 * rid and uid pair.
 */
package cn.solnovex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASENAME = "wfmed.db";
	private static final int DATABASEVERSION = 2;

	public DBOpenHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE resource (rid varchar(20), uid varchar(30), count integer, primary key(rid,uid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade discards all stored rows, since the table is recreated empty.
		db.execSQL("DROP TABLE IF EXISTS resource");
		onCreate(db);
	}

}
