/*
 * Names the database file, table and columns of the stored application list, shared by
 * ApplicaionListDBHelper's create and drop statements and by code that projects COLUMNS.
 */
package jp.co.obmelin.game.selection.conserved.database;

/**
 * COLUMNS lists bundleId before applicationId, unlike the table definition, so a cursor projected
 * with COLUMNS returns bundleId at index 0 and applicationId at index 1.
 */
public class AplicaitonListDBConstants {
    /** カラム パッケージ名 */
    public static final String COLUMN_BUNDLE_ID    = "bundleId";
    /** カラム SDK使用フラグ */
    public static final String COLUMN_DISABLE_FLAG = "disableFlag";
    /** カラム アプリケーションID */
    public static final String COLUMN_APPLICATION_ID   = "applicationId";
    /** カラム URLスキーム */
    public static final String COLUMN_URL_SCHEME   = "urlScheme";
    /** DB名 */
    public static final String DB_NAME = "XPSDK_APP_LIST";
    /** テーブル名 */
    public static final String TABLE_NAME = "xp_app";
    /** カラム全て */
    public static final String[] COLUMNS = new String[]{COLUMN_BUNDLE_ID, COLUMN_APPLICATION_ID, COLUMN_DISABLE_FLAG, COLUMN_URL_SCHEME};
}
