/*
 * Exposes one SQLite table in cpsdk.db as a content provider, passing projection, selection and
 * sort arguments straight to the SQLiteDatabase calls. The URI never picks a table or a row:
 * query, insert, update and delete all act on the single table, and getType reports no MIME type.
 */
package jp.co.obmelin.game.selection.conserved.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * UIIDとWallのHTMLを保持するプロバイダー (authority = アプリのパッケージ名)<br>
 * ContentProviderWrapperから content://パッケージ名/ で読み書きされる
 */
public class CpsdkContentProvider extends ContentProvider {

	private static final String DB_NAME = "cpsdk.db";
	private static final String TABLE_NAME = "cpsdk";

	// カラム順は ContentProviderWrapper#readDB (1番目がuiid) に合わせる
	private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " ("
			+ "id text primary key, uiid text, registerDate text, appVersion text,"
			+ " appVersionName text, insertAppName text, updateAppName text,"
			+ " updateDate text, loadHTML text, errorHTML text)";

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// The helper opens the database lazily, so the table is created on the first query or
		// write, not here. With version fixed at 1, the empty onUpgrade is never called.
		mHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_SQL);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE_NAME, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		// Appends the new row ID; insert returns -1 on failure, which gives a URI ending in /-1.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(TABLE_NAME, values,
				selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(TABLE_NAME, selection,
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
