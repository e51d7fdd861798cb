/*
 * Keeps one button image as a blob in the Image.db database. Each static method builds its own
 * ImageButtonDbOpenHelper, opens the database, does one operation and closes it in a finally
 * block, so no connection survives between calls. insert creates the row with id 1, update
 * overwrites the blob in every row, getBlob reads a row by id, and delete clears the table.
 * getBlob and delete swallow exceptions, while insert and update let them propagate to the caller.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageButtonDao {
    // テーブル
    private static final String TABLE = "image_button_table";

    // カラム
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_BLOB = "object_blob";

    // テーブル作成
    public static final String TABLE_SAMPLE = "create table " + TABLE + "("
            + COLUMN_ID + " integer primary key,"
            + COLUMN_BLOB + " blob);";

    // カラム一覧
    public static final String[] COLUMNS = {
        COLUMN_ID,
        COLUMN_BLOB
    };

    /**
     * 作成
     */
    public static long insert(Context context, byte[] imageBlob) {
        // The id is fixed, so once a row exists a second insert hits the primary key and
        // SQLiteDatabase.insert returns -1 instead of adding a row; update must be used to replace
        // the image.
        SQLiteDatabase db = null;
        try {
            ImageButtonDbOpenHelper openHelper = new ImageButtonDbOpenHelper(
                    context);
            db = openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_BLOB, imageBlob);
            // The string "1" is stored as integer 1 through the column's integer affinity, so
            // getBlob(context, "1") later finds this row.
            values.put(COLUMN_ID, "1");
            return db.insert(TABLE, null, values);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新
     */
    public static long update(Context context, byte[] imageBlob) {
        SQLiteDatabase db = null;
        try {
            ImageButtonDbOpenHelper openHelper = new ImageButtonDbOpenHelper(
                    context);
            db = openHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_BLOB, imageBlob);
            // The condition 1=1 matches every row; the return value is the count changed, 0 when
            // insert was never called, in which case nothing is saved.
            String where = "1=1";
            return db.update(TABLE, values, where, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * バイナリの取得
     * 
     * @param context
     * @param articleId
     * @return 取得したバイナリ（取得できない場合はnull）
     */
    public static byte[] getBlob(Context context, String articleId) {
        // blob stays null when no row matches and also when opening or querying throws, because
        // the catch leaves it at its prior value.
        byte[] blob = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            ImageButtonDbOpenHelper openHelper = new ImageButtonDbOpenHelper(
                    context);
            db = openHelper.getReadableDatabase();

            // articleId is bound as a parameter rather than concatenated into the SQL; since
            // insert always uses id 1, passing "1" is how the stored image is read.
            String sql = String.format("select %s from %s where %s = ?",
                    COLUMN_BLOB, TABLE, COLUMN_ID);
            String[] args = {
                articleId
            };
            cursor = db.rawQuery(sql, args);

            // moveToFirst is false for an empty result, and only the first matching row is read.
            if (cursor.moveToFirst()) {
                blob = cursor.getBlob(0);
            }
        } catch (Exception e) {
            // 取得失敗時はその時点の値を返す
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return blob;
    }

    /**
     * 消去
     * 
     * @param context
     */
    public static void delete(Context context) {
        SQLiteDatabase db = null;
        try {
            ImageButtonDbOpenHelper openHelper = new ImageButtonDbOpenHelper(
                    context);
            // With null where clause and arguments, every row is removed; any failure, including
            // being unable to write, is swallowed by the catch.
            db = openHelper.getReadableDatabase();
            db.delete(TABLE, null, null);
        } catch (Exception e) {
            // 消去失敗は無視する
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
