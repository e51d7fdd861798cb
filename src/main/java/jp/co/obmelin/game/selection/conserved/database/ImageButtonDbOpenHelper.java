/*
 * Opens the Image.db SQLite file at version 1 and, on first use, creates the image button table
 * from ImageButtonDao's create statement.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 画像ボタンデータのヘルパ
 */
public class ImageButtonDbOpenHelper extends SQLiteOpenHelper {

    private static final String DB = "Image.db";
    private static final int DB_VERSION = 1;

    public ImageButtonDbOpenHelper(Context context) {
        super(context, DB, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ImageButtonDao.TABLE_SAMPLE);
    }

    /**
     * Left empty, so raising DB_VERSION changes neither the schema nor the stored data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

    }
}
