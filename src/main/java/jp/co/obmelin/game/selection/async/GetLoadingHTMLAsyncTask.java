/*
 * Downloads the loading-screen HTML and writes it to the content provider through
 * ContentProviderWrapper, recording the fetch time on success. Failures do not throw: a non-200
 * status or a transport exception sends the status, or 0, from a new thread to the task's
 * AsyncErrorHandler, which runs on the thread that built the task. While the static retry count is
 * below GameSelectionConstants.NUMBER_OF_RETRIES that handler starts a fresh task; at the limit it
 * writes the bundled assets page, or a fixed failure text, to the provider instead. A success
 * resets the count to zero.
 */
package jp.co.obmelin.game.selection.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Load画面のHTMLの取得<br>
 * 取得完了と同時にContentProviderに書き込みを行う。<br>
 *
 */
public class GetLoadingHTMLAsyncTask extends AsyncTask<String, Void, String> {

    Context mContext;
    private Handler mHandler;
    /**
     * Shared by every instance in the process, so retries started by separate handlers all count
     * against one limit.
     */
    private static int retryCnt = 0;

    /**
     * コンストラクタ
     *
     * @param activity
     */
    public GetLoadingHTMLAsyncTask(Context activity) {
        super();

        mContext = activity;
        // new Handler() binds to the Looper of the constructing thread, so the task must be built
        // on a thread that has one, normally the UI thread; handleMessage and the retries run
        // there.
        mHandler = new AsyncErrorHandler(activity);
    }

    @Override
    protected String doInBackground(String... params) {
        synchronized (this) {

            HttpGet request = new HttpGet(params[0]);
            DefaultHttpClient httpClient = new DefaultHttpClient();

            String result = null;

            try {
                result = httpClient.execute(request,
                        new ResponseHandler<String>() {

                            @Override
                            public String handleResponse(
                                    HttpResponse response)
                                            throws ClientProtocolException,
                                            IOException {

                                String result = null;

                                // On 200 the body is decoded as UTF-8; any other code, such as
                                // 404, is forwarded to the handler and the task cancels itself, so
                                // the empty onCancelled runs in place of onPostExecute.
                                switch (response.getStatusLine()
                                        .getStatusCode()) {

                                    // OK なら本文をStringにしてreturnする
                                    case HttpStatus.SC_OK:
                                        result = EntityUtils
                                        .toString(response.getEntity(), "UTF-8");

                                        break;

                                    // Error 処理 Threadを使いMessageをErrorHandlerに送る
                                    default:

                                        // エラーの送信(sendMessage)
                                        sendExceptionError(response.getStatusLine().getStatusCode());

                                        // 処理の中断
                                        GetLoadingHTMLAsyncTask.this.cancel(true);

                                        break;

                                }

                                return result;
                            }
                        });

            } catch (ClientProtocolException e) {
                // 通信エラーも再取得する
                sendExceptionError(0);
            } catch (IOException e) {
                // Transport failures report status 0, which the handler treats like any non-200
                // code and retries.
                sendExceptionError(0);
            } finally {

                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }
    }

    @Override
    protected void onCancelled() {
        // Do nothing
    }

    @Override
    protected void onPostExecute(String result) {
        // 取得完了したかの確認
        if (result != null) {
            // Resetting here gives the next run of failures the full number of retries.
            retryCnt = 0;
            // 取得完了時間の保存
            GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(
                    mContext);
            gameSelectionTimeManagerUtitlity.setLoadHTMLTimeToPreference();

            // ContentProviderに読み込んだHTMLを書き込み
            ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
            try {
                // Write failures are swallowed, so the fetch time is already saved even if the
                // HTML never reaches the provider.
                contentProviderWrapper.writeLoadingHTML(mContext, result);
            } catch(Exception e) {
            }
        }
    }

    /**
     * 非同期処理時に起こったエラーの処理を行う Handlerクラス
     * resultTaskからMessageを受け取りその解析を行う
     *
     *
     */
    public class AsyncErrorHandler extends Handler  {

        AsyncErrorHandler handler;

        private GetLoadingHTMLAsyncTask mTask;

        private final Context mActivity;

        public AsyncErrorHandler(Context activity) {
            this.mActivity = activity;
        }

        public void setTask(GetLoadingHTMLAsyncTask task) {
            this.mTask = task;
        }

        @Override
        public void handleMessage(Message msg) {

            // msg.obj holds the boxed int from sendExceptionError, and Integer.hashCode returns
            // the value itself, so statusCode is the HTTP code or 0.
            int statusCode = msg.obj.hashCode();

            switch (statusCode) {
                // OKステータス 本来動いてはいけない
                case HttpStatus.SC_OK:

                    break;

                    // NG 再取得処理を行う
                default:

                    retry();

                    break;
            }
        }

        /**
         * 非同期処理を再実行する<br>
         * 行うたびにリトライ回数が記録され、上限に達した場合はassetsのロード画面HTMLを書き込む。
         */
        private void retry()  {

            // With a limit of 3, failures seen at counts 0, 1 and 2 each start a new task and
            // raise the count; the next failure, at count 3, writes the fallback page.
            if (retryCnt < GameSelectionConstants.NUMBER_OF_RETRIES) {
                if (mTask != null) {
                    mTask.cancel(true);

                }

                startGetLoadingHTMLAsyncTask();
                retryCnt++;

                LogUtility.debug("retryCnt = " + retryCnt);

            } else {

                // ロード画面の表示
                final String mainSiteHTML = "読み込み失敗";
                String loadingAssetsHTML =  mainSiteHTML;

                GameSelectionUtility utility;
                try{
                    utility = new GameSelectionUtility(mActivity);
                    // If reading the asset throws, the fixed failure text stays as the page
                    // written below.
                    loadingAssetsHTML = utility.getAssetsStringValue(
                            GameSelectionConstants.LOADING_ASSETS_HTML_URL);
                } catch(Exception e) {

                }

                ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
                try{
                    contentProviderWrapper.writeLoadingHTML(mActivity, loadingAssetsHTML);
                } catch (Exception e) {
                }

            }
        }

        /**
         * GetLoadingHTMLAsyncTaskタスクを再起動
         */
        private void startGetLoadingHTMLAsyncTask() {

            // The new task builds its own AsyncErrorHandler, so its failures go to a different
            // handler; only the static retryCnt bounds the chain.
            mTask = new GetLoadingHTMLAsyncTask(mActivity);
            mTask.execute("http://sdk-host.example/html/wall/loading_and.html");
        }

    }

    /**
     * Messageの送信を行う このとき上記HandlerのhandleMessageが起動する。
     */
    private void sendExceptionError(int errStatus) {
        final Message msg = new Message();
        msg.obj = errStatus;

        // Handlerでメッセージを受け取るThreadを動作
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // HandleMessageへ送信
                mHandler.sendMessage(msg);
            }
        });
        // sendMessage only queues the message, so handleMessage runs on the handler's Looper
        // thread, not on this short-lived thread.
        thread.start();
    }
}
