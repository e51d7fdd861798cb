/*
 * Creates and versions the SQLite database holding the application list. On the first open the
 * create statement runs; on any version increase the table is dropped and rebuilt empty. The
 * database name comes from AplicaitonListDBConstants, while the version is supplied by each
 * caller.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.obmelin.game.selection.util.LogUtility;

public class ApplicaionListDBHelper extends SQLiteOpenHelper {

    /**
     * Builds a table with applicationId, bundleId and disableFlag as non-null text and urlScheme
     * as nullable text, keyed on bundleId; a second plain insert with an existing bundleId
     * therefore fails.
     */
    private static final String CREATE_TABLE_SQL =
            new StringBuilder()
                    .append("create table ")
                    .append(AplicaitonListDBConstants.TABLE_NAME)
                    .append(" (")
                    .append(AplicaitonListDBConstants.COLUMN_APPLICATION_ID)
                    .append(" text not null, ")
                    .append(AplicaitonListDBConstants.COLUMN_BUNDLE_ID)
                    .append(" text not null, ")
                    .append(AplicaitonListDBConstants.COLUMN_DISABLE_FLAG)
                    .append(" text not null, ")
                    .append(AplicaitonListDBConstants.COLUMN_URL_SCHEME)
                    .append(" text, ")
                    .append(" primary key(" + AplicaitonListDBConstants.COLUMN_BUNDLE_ID + "))")
                    .toString();

    private static final String DROP_TABLE_SQL =
            "drop table if exists " + AplicaitonListDBConstants.TABLE_NAME;

    /**
     * Every caller must pass the same version: a higher one triggers onUpgrade and wipes the data,
     * while a lower one makes SQLiteOpenHelper's default downgrade handling throw on open.
     */
    public ApplicaionListDBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, AplicaitonListDBConstants.DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper calls this only when the database file does not exist yet.
        LogUtility.debug("DB作成");
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards every stored row, so the list must be written again afterwards.
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }
}
