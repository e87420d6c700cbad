package pvs.focus.equalizerbooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved presets: one row a preset, holding the ten bar values and the preset's name.
 */
public class DBAdapter {
	static final String KEY_ROWID = "_id";
	static final String KEY_NAME = "name";
	static final String DATABASE_NAME = "presets.db";
	static final String DATABASE_TABLE = "presets";
	static final int DATABASE_VERSION = 1;
	/** Column 0 is the row id, 1 to 10 the bar values, 11 the name. */
	static final String[] COLUMNS = { KEY_ROWID, "b1", "b2", "b3", "b4", "b5",
			"b6", "b7", "b8", "b9", "b10", KEY_NAME };
	static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ " (_id integer primary key autoincrement, b1 integer, b2 integer,"
			+ " b3 integer, b4 integer, b5 integer, b6 integer, b7 integer,"
			+ " b8 integer, b9 integer, b10 integer, name text);";

	final DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only version 1 exists.
		}
	}

	public DBAdapter open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database. A cursor that has been moved keeps its rows and its count.
	 */
	public void close() {
		DBHelper.close();
	}

	public long insertContact(String name, int b1, int b2, int b3, int b4,
			int b5, int b6, int b7, int b8, int b9, int b10) {
		int[] bars = { b1, b2, b3, b4, b5, b6, b7, b8, b9, b10 };
		ContentValues values = new ContentValues();
		for (int i = 0; i < bars.length; i++) {
			values.put(COLUMNS[i + 1], bars[i]);
		}
		values.put(KEY_NAME, name);
		return db.insert(DATABASE_TABLE, null, values);
	}

	public boolean deleteContact(long rowId) {
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getAllContacts() {
		return db.query(DATABASE_TABLE, COLUMNS, null, null, null, null, KEY_ROWID);
	}

	/** A cursor already placed on the row, so its columns can be read at once. */
	public Cursor getContact(long rowId) {
		Cursor c = db.query(DATABASE_TABLE, COLUMNS, KEY_ROWID + "=?",
				new String[] { String.valueOf(rowId) }, null, null, null);
		c.moveToFirst();
		return c;
	}
}
