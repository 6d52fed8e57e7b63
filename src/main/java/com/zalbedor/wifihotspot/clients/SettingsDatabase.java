/*
 * Wraps one SQLite database holding three key-value tables, each keyed by a TEXT primary key,
 * behind a process-wide singleton opened with the application context. Every public method is
 * synchronized on the instance and uses the single writable connection opened in the constructor.
 * Writes are plain inserts, so a key's value is changed by deleting its row or clearing the table
 * first. Reads return "" for a missing key. The helper creates the tables on first open, and the
 * version number triggers no migration.
 */
package com.zalbedor.wifihotspot.clients;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase {
	private final String dbName = "wifihotspot_database";
	/**
	 * Passed to the helper; because onUpgrade does nothing, raising this number leaves existing
	 * tables and data as they are.
	 */
	private final int dbVersion = 7;
	/**
	 * Used only in the VARCHAR declarations; SQLite does not enforce declared lengths, so longer
	 * text is stored whole.
	 */
	private final int maxValueLength = 50;
	
	private static SettingsDatabase instance;
	private SQLiteDatabase database;
	
	private final String settingsTable = "nicetomeetyou_table";
	private final String settingsKeyColumn = "nicetomeetyou_itemname";
	private final String settingsValueColumn = "nicetomeetyou_value";
	private final String settingsReservedColumn = "nicetomeetyou_reserved";

	private final String secondTable = "werwetretre_table";
	private final String secondValueColumn = "qwerwetrt1";
	private final String secondValueColumn2 = "qwerwetrt2";
	private final String secondKeyColumn = "qwerwetrt3";
	private final String secondReservedColumn = "werwetretre_reserved";
	
	private final String thirdTable = "ccccwerwetretre_table";
	private final String thirdValueColumn = "ccccqwerwetrt1";
	private final String thirdValueColumn2 = "ccccqwerwetrt2";
	private final String thirdKeyColumn = "ccccqwerwetrt3";
	private final String thirdReservedColumn = "ccccwerwetretre_reserved";
	
	/**
	 * Opens the writable database once, and the connection stays open for the singleton's
	 * lifetime.
	 */
	private SettingsDatabase(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
	}
	
	public static synchronized SettingsDatabase getInstance(Context context) {
		if (instance == null)
			instance = new SettingsDatabase(context.getApplicationContext());
		return instance;
	}
	
	/**
	 * moveToFirst returns true exactly when a row with this key exists.
	 */
	public synchronized boolean hasSetting(String key) {
		boolean found = false;
		Cursor cursor = database.query(settingsTable,
				new String[] {settingsKeyColumn},
				settingsKeyColumn + "=?",
				new String[] {key}, null, null, null);
	    found = cursor.moveToFirst();
	    cursor.close();
		return found;
	}
	
	/**
	 * The key column is the primary key, so inserting an existing key fails inside insert, which
	 * returns -1 rather than throwing, and the old value stays.
	 */
	public synchronized void putSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(settingsKeyColumn, key);
		values.put(settingsValueColumn, value);
		database.insert(settingsTable, null, values);
	}
	
	public synchronized void clearSettings() {
		database.delete(settingsTable, null, null);
	}
	
	/**
	 * The loop keeps the last row read, which with a primary key is the only one; a missing key
	 * yields "" and a stored null yields null.
	 */
	public synchronized String getSetting(String key) {
		String value = "";
		Cursor cursor = database.query(settingsTable,
				new String[] {settingsValueColumn},
				settingsKeyColumn + "=?",
				new String[] {key}, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				value = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return value;
	}

	/**
	 * Looks up by qwerwetrt3 and returns qwerwetrt1 from the second table, with the same
	 * empty-string default.
	 */
	public synchronized String getSecondValue(String key) {
		String value = "";
		Cursor cursor = database.query(secondTable,
				new String[] {secondValueColumn},
				secondKeyColumn + "=?",
				new String[] {key}, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				value = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return value;
	}
	
	/**
	 * Same existence test as hasSetting, applied to the third table.
	 */
	public synchronized boolean hasThirdRecord(String key) {
		boolean found = false;
		Cursor cursor = database.query(thirdTable,
				new String[] {thirdKeyColumn},
				thirdKeyColumn + "=?",
				new String[] {key}, null, null, null);
	    found = cursor.moveToFirst();
	    cursor.close();
		return found;
	}
	
	/**
	 * lastSeen is stored as decimal text, e.g. 3600 becomes "3600". As with putSetting, an
	 * existing key is not replaced.
	 */
	public synchronized void addThirdRecord(String value, long lastSeen, String key) {
		ContentValues values = new ContentValues();
		values.put(thirdKeyColumn, key);
		values.put(thirdValueColumn, value);
		values.put(thirdValueColumn2, lastSeen + "");
		database.insert(thirdTable, null, values);
	}
	
	/**
	 * Reads the second value column, which holds the stored lastSeen text, not value. Returns ""
	 * when the key is absent.
	 */
	public synchronized String getThirdValue(String key) {
		String value = "";
		Cursor cursor = database.query(thirdTable,
				new String[] {thirdValueColumn2},
				thirdKeyColumn + "=?",
				new String[] {key}, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {
				value = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return value;
	}
	
	/**
	 * Deleting a missing key does nothing; calling this before addThirdRecord is how an existing
	 * key's lastSeen gets replaced.
	 */
	public synchronized void removeThirdRecord(String key) {
		database.delete(thirdTable, thirdKeyColumn + "=?", new String[] {key});
	}
	
	public synchronized void clearThirdTable() {
		database.delete(thirdTable, null, null);
	}
	
	/**
	 * onCreate runs only when the database file does not yet exist, so table changes here reach
	 * only new databases.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sqlSettings = "CREATE TABLE IF NOT EXISTS "
					+ settingsTable + " ("
					+ settingsKeyColumn + " TEXT PRIMARY KEY NOT NULL,"
					+ settingsValueColumn + " VARCHAR(" + maxValueLength + "),"
					+ settingsReservedColumn + " VARCHAR(" + maxValueLength + "));";
			db.execSQL(sqlSettings);
			
			// The value columns here allow 100 characters by declaration, while the reserved
			// column uses maxValueLength.
			String sqlSecondTable = "CREATE TABLE IF NOT EXISTS "
					+ secondTable + " ("
					+ secondKeyColumn + " TEXT PRIMARY KEY NOT NULL,"
					+ secondValueColumn + " VARCHAR(100),"
					+ secondValueColumn2 + " VARCHAR(100),"
					+ secondReservedColumn + " VARCHAR(" + maxValueLength + "));";
			db.execSQL(sqlSecondTable);
			
			String sqlThirdTable = "CREATE TABLE IF NOT EXISTS "
					+ thirdTable + " ("
					+ thirdKeyColumn + " TEXT PRIMARY KEY NOT NULL,"
					+ thirdValueColumn + " VARCHAR(100),"
					+ thirdValueColumn2 + " VARCHAR(100),"
					+ thirdReservedColumn + " VARCHAR(" + maxValueLength + "));";
			db.execSQL(sqlThirdTable);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}
	
}
