/*
 * Reads and writes rows of one SQLite application-list table through a SQLiteDatabase handed in by
 * the caller, mapping each row to an ApplicationListEntity. Reads take columns by position: 0 is
 * the bundle id, 1 the application id, 2 the disable flag and 3 the URL scheme. Writes store the
 * disable flag as the text of a boolean, which reads parse back. The class never opens or closes
 * the database itself, but each query closes its own cursor.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.LogUtility;

public class ApplicaitonListDao {

    /**
     * Owned by the caller, who must keep it open for as long as this object is used.
     */
    private SQLiteDatabase db;

    public ApplicaitonListDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 条件なしで、全件取得
     */
    public ArrayList<ApplicationListEntity> findAll() {
        ArrayList<ApplicationListEntity> entityList = new ArrayList<ApplicationListEntity>();
        ApplicationListEntity entity = null;
        // Rows come back sorted by bundle id.
        Cursor cursor =
                db.query(AplicaitonListDBConstants.TABLE_NAME, AplicaitonListDBConstants.COLUMNS,
                        null, null, null, null, AplicaitonListDBConstants.COLUMN_BUNDLE_ID);

        try {
            while (cursor.moveToNext()) {
                entity = new ApplicationListEntity();
                entity.setBundleId(cursor.getString(0));
                LogUtility.debug("PackageName = "+cursor.getString(0));
                try {
                    // Boolean.valueOf gives true only for the text "true" in any letter case, so
                    // null or any other stored text reads as false.
                    entity.setDisableFlag(Boolean.valueOf(cursor.getString(2)));
                    LogUtility.debug("DisableFlag = "+Boolean.valueOf(cursor.getString(2)));
                } catch (Exception e) {
                    entity.setDisableFlag(false);
                }
                entity.setApplicationId(cursor.getString(1));
                LogUtility.debug("ApplicationId = "+cursor.getString(1));
                try {
                    entity.setUrlScheme(cursor.getString(3));
                    LogUtility.debug("UrlScheme = "+cursor.getString(3));
                } catch (Exception e) {
                    entity.setUrlScheme("");
                }

                entityList.add(entity);
            }
            // If reading a row throws, the outer catch logs it and the list built so far is
            // returned, so the caller may get only some of the rows.
            return entityList;
        } catch (Exception e) {
            LogUtility.debug("findAll error"+e.toString());
        } finally {
            LogUtility.debug("findAll cursor.close();");
            // Runs on both the normal and the error path, so the cursor is closed either way.
            cursor.close();
        }
        return entityList;
    }

    /**
     * アプリケーションIDに合致するアプリ情報を取得
     * 
     * @param applicationId 引数(条件:アプリケーションID)を指定
     * @return ApplicationListEntity
     */
    public ApplicationListEntity findByApplicaitonId(int applicationId) {
        String WHERE_NM = AplicaitonListDBConstants.COLUMN_APPLICATION_ID;

        // The id is an int and is concatenated straight into the clause, for example "column=42".
        // No quoting is needed for a number.
        String where = WHERE_NM + "=" + applicationId;

        Cursor cursor =
                db.query(AplicaitonListDBConstants.TABLE_NAME, AplicaitonListDBConstants.COLUMNS, where,
                        null, null, null, null);

        // 該当なしはnull
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        ApplicationListEntity entity = new ApplicationListEntity();
        entity.setApplicationId(cursor.getString(1));
        entity.setBundleId(cursor.getString(0));
        try {
            entity.setDisableFlag(Boolean.valueOf(cursor.getString(2)));
        } catch (Exception e) {
            entity.setDisableFlag(false);
        }
        entity.setUrlScheme(cursor.getString(3));
        cursor.close();

        return entity;
    }

    /**
     * パッケージ名に合致するアプリ情報を取得
     * 
     * @param packageName 引数(条件:パッケージ名)を指定
     * @return ApplicationListEntity
     */
    public ApplicationListEntity findById(String packageName) {
        String WHERE_NM = AplicaitonListDBConstants.COLUMN_BUNDLE_ID;

        // The package name is passed as a bound argument instead of being concatenated, so quotes
        // in it cannot change the clause.
        String where = WHERE_NM + " = ?";

        Cursor cursor =
                db.query(AplicaitonListDBConstants.TABLE_NAME, AplicaitonListDBConstants.COLUMNS, where,
                        new String[] { packageName }, null, null, null);

        // 該当なしはnull
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        ApplicationListEntity entity = new ApplicationListEntity();
        entity.setApplicationId(cursor.getString(1));
        entity.setBundleId(cursor.getString(0));
        try {
            entity.setDisableFlag(Boolean.valueOf(cursor.getString(2)));
        } catch (Exception e) {
            entity.setDisableFlag(false);
        }
        entity.setUrlScheme(cursor.getString(3));
        cursor.close();

        return entity;
    }

    /**
     * データ挿入
     * 
     * @param appList
     * @return 成功時は挿入行ID／失敗時-1
     */
    public long insert(ApplicationListEntity appList) {

        ContentValues values = new ContentValues();
        values.put(AplicaitonListDBConstants.COLUMN_APPLICATION_ID, appList.getApplicationId());
        values.put(AplicaitonListDBConstants.COLUMN_BUNDLE_ID, appList.getBundleId());
        // Stored as "true" or "false", the form the find methods parse back with Boolean.valueOf.
        values.put(AplicaitonListDBConstants.COLUMN_DISABLE_FLAG,
                String.valueOf(appList.isDisableFlag()));
        values.put(AplicaitonListDBConstants.COLUMN_URL_SCHEME, appList.getUrlScheme());

        // Passing null for the null-column hack means an empty ContentValues would not be
        // inserted. The result is the new row id, or -1 on failure.
        return db.insert(AplicaitonListDBConstants.TABLE_NAME, null, values);
    }

    /**
     * データ更新
     * 
     * @param appList
     * @return 更新件数
     */
    public int update(ApplicationListEntity appList, String pkgName) {

        ContentValues values = new ContentValues();
        values.put(AplicaitonListDBConstants.COLUMN_APPLICATION_ID, appList.getApplicationId());
        values.put(AplicaitonListDBConstants.COLUMN_BUNDLE_ID, appList.getBundleId());
        values.put(AplicaitonListDBConstants.COLUMN_DISABLE_FLAG,
                String.valueOf(appList.isDisableFlag()));
        values.put(AplicaitonListDBConstants.COLUMN_URL_SCHEME, appList.getUrlScheme());

        // Rows are matched on pkgName, not on the entity's own bundle id, so an update can rename
        // a row. For example, an entity with bundle id "b" updated with pkgName "a" changes row
        // "a" to "b".
        String whereClause =
                new StringBuilder().append(AplicaitonListDBConstants.COLUMN_BUNDLE_ID)
                        .append(" = ?").toString();

        int down =
                db.update(AplicaitonListDBConstants.TABLE_NAME, values, whereClause, new String[] { pkgName });

        // The number of rows changed, which is 0 when no row has that package name.
        return down;
    }

    public int delete() {
        LogUtility.debug("★★★★delete()");
        // A null where clause removes every row in the table. The return value is the number of
        // rows removed.
        int down =
                db.delete(AplicaitonListDBConstants.TABLE_NAME, null, null);
        return down;
    }

}
