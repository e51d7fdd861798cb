/*
 * Writes a list of application entities into a database the caller has already opened, issuing one
 * ApplicaitonListDao insert per entity.
 */
package jp.co.obmelin.game.selection.conserved.database;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

public class DbaccessController {

    private EditText dataEdit;
    private ApplicaitonListDao dao;
    private LinearLayout showData;

    /**
     * A fresh dao bound to db replaces the field on every call; no transaction or close happens
     * here, so both are left to the caller, and an empty list inserts nothing.
     */
    public void addData(ArrayList<ApplicationListEntity> appListArray, SQLiteDatabase db) {

        dao = new ApplicaitonListDao(db);

        for (ApplicationListEntity applicationListEntity : appListArray) {
            dao.insert(applicationListEntity);
        }
    }
}
