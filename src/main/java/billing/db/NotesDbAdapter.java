/*
 * open must run before any query. It builds the helper, which creates the table the first time,
 * and takes a writable database; close closes the helper. Queries return cursors in _id order,
 * except that GetAutoPlay_Numbuers first splits its rows around the book's row.
 */
package billing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contents table: one row per book (title "movie" or "game") and the "AutoPlay" row. Columns
 * _id (0), title (1), state (2), page (3). States: 1 locked, 2 can download, 3 installed, 4 review
 * first (the AutoPlay row: 1 off, 2 on).
 */
public class NotesDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_STATE = "state";
	public static final String KEY_PAGE = "page";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;
	private static final String AUTOPLAY = "AutoPlay";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_TITLE + " text not null, " + KEY_STATE + " integer not null, " + KEY_PAGE + " integer not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the table, so every row is lost, the AutoPlay row included.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public NotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public NotesDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long createNote(String title, int state, int page) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_STATE, state);
		values.put(KEY_PAGE, page);
		// Gives the new row's _id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public Cursor fetchAllNotes() {
		return mDb.query(DATABASE_TABLE, null, null, null, null, null, KEY_ROWID);
	}

	/** The books of a page, by _id. */
	public Cursor GetPage(int page) {
		// The title test keeps the AutoPlay row out even when its page matches.
		return mDb.query(DATABASE_TABLE, null, KEY_PAGE + "=? AND " + KEY_TITLE + "<>?",
				new String[] { String.valueOf(page), AUTOPLAY }, null, null, KEY_ROWID);
	}

	public Cursor GetAutoPlay() {
		return mDb.query(DATABASE_TABLE, null, KEY_TITLE + "=?", new String[] { AUTOPLAY }, null, null, KEY_ROWID);
	}

	/**
	 * The installed movies of book's page for consecutive play: its row (book+1) first, then those
	 * after it, then those before it.
	 */
	public Cursor GetAutoPlay_Numbuers(int book) {
		// Row ids are book numbers plus one: book 5 is row 6.
		String row = String.valueOf(book + 1);
		// The subquery takes the page of that row; when no such row exists, no rows come back.
		// _id<? is 0 for rows at or after that row and 1 for rows before it. With installed movies
		// in rows 4 to 8 on that page, book 5 gives rows 6, 7, 8, 4, 5.
		return mDb.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE " + KEY_TITLE + "=? AND " + KEY_STATE + "=? AND "
				+ KEY_PAGE + "=(SELECT " + KEY_PAGE + " FROM " + DATABASE_TABLE + " WHERE " + KEY_ROWID + "=?) ORDER BY "
				+ KEY_ROWID + "<?, " + KEY_ROWID, new String[] { "movie", "3", row, row });
	}

	public boolean updateNote(long rowId, int state) {
		ContentValues values = new ContentValues();
		values.put(KEY_STATE, state);
		// true only when a row with that _id existed and was changed.
		return mDb.update(DATABASE_TABLE, values, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
	}
}
