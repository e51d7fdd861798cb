/*
 * Downloads an image from the URL passed to execute, buffers all of its bytes in memory, and shows
 * it in the given layout back on the UI thread. doInBackground reads the stream into a byte array,
 * starts SaveImageDatabaseAsyncTask with that array, and keeps two separate byte streams over it
 * in fields for onPostExecute. onPostExecute asks GifDecoderView for a frame count to choose
 * between an animated view and a plain bitmap, then makes the whole layout open
 * GameSelectionWebViewActivity when tapped. A bad URL, a failed open or a cut-off read gives a
 * null result and leaves the layout untouched.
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.view.GifDecoderView;

/**
 * 画像の取得～ImageViewへ格納を行う。<br>
 * 格納された画像がgifアニメの場合はGifDecoderViewにて格納を行う。
 * 画像の用意が出来しだい、SaveImageDatabaseAsyncTaskを実行しデータベースへ保存を行う。
 *
 */
public class GetImageAsyncTask extends AsyncTask<String, Void, InputStream> {

    Context mContext;
    LinearLayout mViewLayout;
    /**
     * Both streams wrap the same byte array and are set only after a full download, so each
     * consumer in onPostExecute gets its own read position over the shared bytes.
     */
    InputStream gifDecoderViewStream;
    InputStream bitmapFactoryStream;

    /**
     * コンストラクタ
     * @param context Activityのコンテキスト
     * @param viewLayout　画像やタイトルを表すviewを格納するlayout
     */
    public GetImageAsyncTask(Context context, LinearLayout viewLayout) {
        super();

        mContext = context;
        mViewLayout = viewLayout;
    }

    @SuppressWarnings("resource")
    @Override
    protected InputStream doInBackground(String... params) {
        synchronized (this) {

            InputStream imageIs = null;
            URL imageUrl;

            byte[] byteArray = null;

            try {
                // params[0] must hold the image URL; a malformed URL or a failure to open returns
                // null here, so no save task starts and nothing is shown.
                imageUrl = new URL(params[0]);
                imageIs = imageUrl.openStream();

            } catch (MalformedURLException e) {
                return imageIs;

            } catch (IOException e) {
                return imageIs;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            try {

                byte[] buffer = new byte[1024];
                // Copies up to 1024 bytes at a time until read returns -1; an IOException mid-read
                // returns null before anything is saved, so a partial image is never kept.
                while ((len = imageIs.read(buffer)) > -1) {

                    baos.write(buffer, 0, len);
                }

                baos.flush();
            } catch (IOException e) {
                // 途中で切れた画像は保存も表示もしない
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // Runs on every path once the stream is open, including the early return
                    // above; a failure to close is ignored.
                    imageIs.close();
                } catch (IOException e) {
                }
            }

            byteArray = baos.toByteArray();

            // イメージ保存のタスクを実行
            SaveImageDatabaseAsyncTask asyncTask = new SaveImageDatabaseAsyncTask(mContext, byteArray);
            asyncTask.execute();

            //inputStreamをそれぞれ分けて格納
            gifDecoderViewStream = new ByteArrayInputStream(byteArray);
            bitmapFactoryStream = new ByteArrayInputStream(byteArray);

            // imageIs is closed by now; its non-null value only tells onPostExecute that the
            // download finished, and the image data is read from the two byte streams.
            return imageIs;
        }
    }

    @Override
    protected void onPostExecute(InputStream result) {

        //画像取得完了したら
        if (result != null) {

            // 再取得時間の保存
            saveReacquisitionImageTime();

            GifDecoderView view = new GifDecoderView(mContext, gifDecoderViewStream);

            int returnflameCount = view.returnflameCount();

            // A frame count of zero is taken to mean the data is not an animated GIF, so the
            // second stream is decoded as an ordinary bitmap instead.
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
                    // The listener is set on the layout rather than on the added view, so a tap
                    // anywhere in the layout starts the activity.
                    Intent intent = new Intent(mContext, GameSelectionWebViewActivity.class);
                    mContext.startActivity(intent);
                }

            });
        }
    }

    /**
     * ロード画面のImageが更新された時間の保存を行う
     */
    private void saveReacquisitionImageTime(){
        // Stores the value from getUnixTimeAddMinits as the image fetch time; it runs only after a
        // successful download, so a failed fetch leaves the stored time as it was.
        GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(mContext);

        //画像再取得用のUnixTimeを保存
        long utc = gameSelectionTimeManagerUtitlity.getUnixTimeAddMinits();
        gameSelectionTimeManagerUtitlity.setImageGetUnixTimeToPreference(utc);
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
