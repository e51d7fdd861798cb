package jp.co.obmelin.game.selection.conserved.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import jp.co.obmelin.game.selection.util.LogUtility;

/**
 * DBを読み込み・書き込みするクラス
 *
 */
public class ContentProviderWrapper {

	/**
	 * CPSDKDatabaseEntityのDBへの書き込み
	 * 
	 * @param context
	 * @param packageName
	 * @param entity
	 * @throws Exception
	 */
	public void writeDB(Context context, String packageName,
			CpsdkDatabaseEntity entity) throws Exception {
		// 書き込みをするDB
		Uri uri = Uri.parse("content://" + packageName + "/");

		// The provider gets column names as keys; "id" is fixed to "1" so an inserted row is the
		// one the loaders later find with id='1'.
		ContentValues values = new ContentValues();
		values.put("id", "1");
		values.put("uiid", entity.getUiid());
		values.put("registerDate", entity.getRegisterDate());
		values.put("appVersion", entity.getAppVersion());
		values.put("appVersionName", entity.getAppVersionName());
		values.put("insertAppName", entity.getInsertAppName());
		values.put("updateAppName", entity.getUpdateAppName());
		values.put("updateDate", entity.getUpdateDate());
      
        // Example: on an empty table update returns 0 and insert runs; on later calls update
        // returns at least 1 and no insert happens.
        if(context.getContentResolver().update(uri, values, null, null) == 0)
        	context.getContentResolver().insert(uri, values);
	}

	/**
	 * 登録されているUUIDの取得
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 * @throws Exception
	 */
	public String readDB(Context context, String packageName) throws Exception {
		// 取得するDB
		Uri uri = Uri.parse("content://" + packageName + "/");
		// 取得
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { "*" }, null, null, null);

		// 取得件数が0の場合
		if (cursor.getCount() == 0) {
			cursor.close();
			// The exception carries no message, so callers can only tell that no row was found.
			throw new Exception();
		}
		// カーソルを先頭に持ってくる
		cursor.moveToFirst();
		// uiidを取得
		String val = cursor.getString(1);

		// カーソルを閉じる
		cursor.close();
		// The value is taken from position 1 of whatever columns the provider returns for "*", so
		// it depends on the provider's column order.
		return val;
	}

	/**
	 * UUIDを取得する
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 * @throws Exception
	 */
	public String getUIID(Context context, String packageName) throws Exception {
		// 取得するDB
		Uri uri = Uri.parse("content://" + packageName + "/");
		// Only "uiid" is projected, so getString(0) reads it; with no selection the provider's
		// first row is used.
		String[] projection = { "uiid" };
		// 取得
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);

		// 取得件数が0の場合
		if (cursor.getCount() == 0) {
			cursor.close();
			throw new Exception();
		}
		// カーソルを先頭に持ってくる
		cursor.moveToFirst();
		// uiidを取得
		String val = cursor.getString(0);
		cursor.close();
		return val;
	}

	/**
	 * 取得したUUIDをQLITE内に保存する
	 * 
	 * @param context
	 * @param param
	 * @throws Exception
	 */
	public void writeUiid(Context context, String param) throws Exception {
		// 書き込みをするDB
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");
		// UUIDみを入れるContentValues
		ContentValues values = new ContentValues();

		// データが入っていれば上書き、入っていなければ挿入
		values.put("id", "1");
		// Only id and uiid are passed, so this update names no other column.
		values.put("uiid", param);

		// Same update-then-insert as writeDB, against this app's own provider.
		if (context.getContentResolver().update(uri, values, null, null) == 0)
			context.getContentResolver().insert(uri, values);
	}

	/**
	 * QLITE内にあるUUIDを獲得する
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String loadUiid(Context context) throws Exception {
		// 取得するDB
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");
		// Unlike getUIID, this query is limited to the row with id '1' in this app's own provider.
		String[] projection = { "uiid" };
		// 整理番号が1のもののUUIDの取得
		Cursor cursor = context.getContentResolver().query(uri, projection,
				"id='1'", null, null);

		// 取得件数が0の場合
		if (cursor.getCount() == 0) {
			// On an empty cursor moveToFirst just returns false; the cursor is still closed before
			// throwing.
			cursor.moveToFirst();
			cursor.close();
			throw new Exception();
		}

		cursor.moveToFirst();

		// カラムは決め打ち
		String val = cursor.getString(0);

		cursor.close();
		return val;
	}

	/**
	 * 他のアプリのQLITEに書き込まれているUUIDを読み込む
	 * 
	 * @param context
	 * @param packagename
	 * @return
	 * @throws Exception
	 */
	public String loadUiid(Context context, String packagename)
			throws Exception {
		// The provider belongs to the given package, so this reads another app's stored row rather
		// than this app's.
		Uri uri = Uri.parse("content://" + packagename + "/");
		String[] projection = { "uiid" };
		// 整理番号が1のもののUUIDの取得
		Cursor cursor = context.getContentResolver().query(uri, projection,
				"id='1'", null, null);
		// 取得件数が0の場合
		if (cursor.getCount() == 0) {
			cursor.moveToFirst();
			cursor.close();
			throw new Exception();
		}

		cursor.moveToFirst();

		// カラムは決め打ち
		String val = cursor.getString(0);

		// Logs the source package and the value read, before the cursor is closed.
		LogUtility.debug("他アプリのパッケージからUIIDを取る " + packagename + " : val = "
				+ val);
		cursor.close();
		return val;
	}

	/**
	 * ローディングデータ書き込み
	 * 
	 * @param context
	 * @param param
	 * @throws Exception
	 */
	public void writeLoadingHTML(Context context, String param)
			throws Exception {
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");
		
		// ローディングのHTMLをQLITEに保存する
		ContentValues values = new ContentValues();
		// The same id "1" row holds the uiid and both HTML columns, each written by its own
		// method.
		values.put("id", "1");
		values.put("loadHTML", param);
		
        // Zero updated rows means no row exists yet, so the loading HTML is inserted as a new row.
        if (context.getContentResolver().update(uri, values, null, null) == 0){
    
        	context.getContentResolver().insert(uri, values);

        }
	}

	/**
	 * ローディングHTMLの読み込み
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String loadLoadingHTML(Context context) throws Exception {
		// uriの作成(getPackageNameはこのアプリが呼ばれているアプリの名前)
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");

		// Only the loadHTML column is requested, so getString(0) below returns it.
		String[] params = { "loadHTML" };

		Cursor cursor = context.getContentResolver().query(uri, params,
				"id='1'", null, null);
		// カーソルがデータベースを参照しているかしていないかの判断
		if (cursor.getCount() == 0) {
			// カーソルを先頭に持っていく
			cursor.moveToFirst();
			cursor.close();
			// Callers get an exception rather than null when nothing has been stored yet.
			throw new Exception();
		}

		// カーソルを先頭に持ってくる
		cursor.moveToFirst();
		// ローディングのHTMLを持ってくる
		String loadingHTML = cursor.getString(0);

		cursor.close();
		return loadingHTML;
	}

	/**
	 * エラーHTMLの書き込み
	 * 
	 * @param context
	 * @param param
	 * @throws Exception
	 */
	public void writeErrorHTML(Context context, String param) throws Exception {
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");
		ContentValues values = new ContentValues();
		values.put("id", "1");
		// Written into the same row as loadHTML and uiid; errorHTML is the only data column set
		// here.
		values.put("errorHTML", param);

		// Same update-then-insert as writeLoadingHTML.
		if (context.getContentResolver().update(uri, values, null, null) == 0)
			context.getContentResolver().insert(uri, values);
	}

	
	/**
	 * エラーHTMLの読み込み
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String loadErrorHTML(Context context) throws Exception {
		Uri uri = Uri.parse("content://" + context.getPackageName() + "/");

		String[] params = { "errorHTML" };
		// Limited to id '1' so the row written by writeErrorHTML is read.
		Cursor cursor = context.getContentResolver().query(uri, params,
				"id='1'", null, null);
		// カーソルがデータベースを参照しているかしていないかの判断
		if (cursor.getCount() == 0) {
			cursor.close();
			throw new Exception();
		}

		cursor.moveToFirst();
		// Holds the error HTML despite the variable name.
		String loadingHTML = cursor.getString(0);

		cursor.close();
		return loadingHTML;
	}

}
