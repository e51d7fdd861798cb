/*
 * Shows the loading-screen image from the database blob stored under id "1", falling back to a
 * network download when that read fails. doInBackground fetches the blob and, on success, keeps
 * two byte streams over it in fields. On any exception it hands the URL given to the constructor
 * to GetImageAsyncTask, which then does the display itself, and returns null. onPostExecute
 * repeats GetImageAsyncTask's choice between an animated GifDecoderView and a plain bitmap and
 * makes the layout open GameSelectionWebViewActivity on tap.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.conserved.database.ImageButtonDao;
import jp.co.obmelin.game.selection.view.GifDecoderView;

/**
 * データベースから画像を取得する
 * ロード画面のImageを表示する
 * 画像の取得で例外が発生した場合はGetImageAsyncTaskを実行し、ネットワーク経由で画像を取得する
 *
 */
public class GetImageDatabaseAsyncTask extends AsyncTask<String, Void, byte[]> {

    Context mContext;
    LinearLayout mViewLayout;
    /**
     * Used only for the network fallback; the params passed to execute are not read.
     */
    private String mImageUrl;
    InputStream gifDecoderViewStream;
    InputStream bitmapFactoryStream;

    public GetImageDatabaseAsyncTask(Context context, LinearLayout viewLayout, String url) {
        super();

        mContext = context;
        mViewLayout = viewLayout;
        mImageUrl = url;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        synchronized (this) {
            byte[] byteArray = null;

            // Makes up to 11 attempts, idx 0 through 10, with a 500 ms sleep between them, and
            // leaves on the first non-null blob or the first exception.
            for (int idx = 0; idx <= 10; idx++) {
                try {
                    // SaveImageDatabaseAsyncTaskと同じid
                    // データベースに画像が保存されているかどうかを監視する
                    byteArray = ImageButtonDao.getBlob(mContext, "1");
                    // If getBlob returns null, the ByteArrayInputStream constructor throws
                    // NullPointerException, so a missing image also reaches the catch block and
                    // the network fetch instead of the sleep.
                    gifDecoderViewStream = new ByteArrayInputStream(byteArray);
                    bitmapFactoryStream = new ByteArrayInputStream(byteArray);

                } catch (Exception e) {
                    // 例外が発生した場合ネットワークに接続し再取得する(画像の表示はそのタスクが行う)
                    GetImageAsyncTask task = new GetImageAsyncTask(mContext, mViewLayout);
                    task.execute(mImageUrl);
                    // byteArray is still null when leaving here, so onPostExecute adds nothing and
                    // only the network task adds a view.
                    break;
                }

                // 一つでも取得できたらループを抜け出す
                if (byteArray != null) {
                    break;
                }

                // sleep 500ms
                try {
                    // An interrupt only cuts the wait short; the loop carries on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
            }

            // Non-null only when a blob was read, in which case both stream fields are ready for
            // onPostExecute.
            return byteArray;
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {

        if (result != null) {

            // GetImageAsyncTaskと同じようにgifの場合とそれ以外の場合を判断する
            GifDecoderView view = new GifDecoderView(mContext, gifDecoderViewStream);
            int returnflameCount = view.returnflameCount();

            if( returnflameCount != 0 ){
                // gifアニメの画像を表示
                mViewLayout.addView(view, createParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                // gifアニメ以外の画像を表示
                ImageView imgView = new ImageView(mContext);
                Bitmap bitmap = BitmapFactory.decodeStream(bitmapFactoryStream);
                imgView.setImageBitmap(bitmap);
                mViewLayout.addView(imgView, createParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // 画像をクリックしたときのイベント
            mViewLayout.setOnClickListener(new View.OnClickListener() {
                // GameSelectionWebViewAcitvityを起動する
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            mContext,
                            GameSelectionWebViewActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * レイアウトパラメータの作成(共通化)
     * @param width
     * @param height
     * @return ViewGroup.LayoutParams
     */
    private ViewGroup.LayoutParams createParam(int width, int height){
        return new ViewGroup.LayoutParams(width, height);
    }

}
