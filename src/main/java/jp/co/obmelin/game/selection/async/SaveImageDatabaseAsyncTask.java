/*
 * Stores a byte array through ImageButtonDao on a background thread. It looks up the blob for key
 * "1", calls delete if one is found, then inserts the new bytes and returns the insert result. The
 * strings passed to execute are not used, and onPostExecute ignores the result.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.obmelin.game.selection.conserved.database.ImageButtonDao;

/**
 * データベースに画像を保存
 * データベースに画像が既に保存されているかチェックし、保存されているなら一度削除してから保存を行う
 */
public class SaveImageDatabaseAsyncTask extends AsyncTask<String, Void, Long> {

    Context mContext;
    byte[] mByteArray;

    public SaveImageDatabaseAsyncTask(Context context, byte[] byteArray) {
        super();

        mContext = context;
        mByteArray = byteArray;
    }

    @Override
    protected Long doInBackground(String... params) {
        // The lock is this task object, so separate task instances are not serialized against each
        // other.
        synchronized (this) {
            byte[] blob = null;
            Long insertCnt = null;

            try {
                // 画像データがデータベースに既に保存されているかチェック
                blob = ImageButtonDao.getBlob(mContext, "1");

            } catch (Exception e) {
            }

            // A failed lookup leaves blob null and goes to the plain insert.
            if (blob != null) {
                // 画像データがあったならデータベースから削除
                ImageButtonDao.delete(mContext);
                // Insert runs after the delete, so the new data is added once the old one is gone.
                insertCnt = ImageButtonDao.insert(mContext, mByteArray);
            } else {
                insertCnt =ImageButtonDao.insert(mContext, mByteArray);
            }

            return insertCnt;
        }
    }

    @Override
    protected void onPostExecute(Long result) {
    }
}
