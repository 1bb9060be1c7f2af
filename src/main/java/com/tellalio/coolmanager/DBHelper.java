/*
 * Stores one row per device address holding its name and password in a local SQLite table. Saving
 * upserts the row, reads look up a password by address, and the whole table can be wiped.
 */
package com.tellalio.coolmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Saved device passwords */
public class DBHelper extends SQLiteOpenHelper {
	static final String TABLE = "devices";

	public DBHelper(Context context) {
		super(context, "coolmanager.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The address primary key keeps at most one row per device, which the replace rule in
		// insertNewOrUpdateDevice relies on.
		db.execSQL("CREATE TABLE " + TABLE + " (address TEXT PRIMARY KEY, name TEXT, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertNewOrUpdateDevice(String address, String name, String password) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("name", name);
		values.put("password", password);
		// A second save for the same address replaces the whole row, name included, instead of
		// failing.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** the saved password of a device, or null */
	public String getPassword(String address) {
		Cursor c = getReadableDatabase().rawQuery("SELECT password FROM " + TABLE + " WHERE address = ?", new String[] {address});
		try {
			// An address with no row gives an empty cursor and so null.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void eraseDeviceTable() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
