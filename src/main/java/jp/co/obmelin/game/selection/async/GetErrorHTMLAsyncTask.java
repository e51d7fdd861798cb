/*
 * Downloads an error HTML page and saves it through the content provider, retrying on failure and
 * finally falling back to a bundled asset. doInBackground returns the body only on HTTP 200. A
 * non-200 status sends the status code to AsyncErrorHandler and cancels the task; a protocol or
 * I/O error sends 0. The handler starts a fresh task for each failure while the static retryCnt is
 * below NUMBER_OF_RETRIES. After that it writes the asset page instead. A successful fetch resets
 * retryCnt, records the fetch time and stores the page.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * ErrorHTML 非同期処理
 * 
 *<BR/>
 */
public class GetErrorHTMLAsyncTask extends AsyncTask<String, Void, String> {

	/**
	 * コンテキスト
	 */
	Context mContext;

	/**
	 * This count is static, so it is shared by every task and handler; only a successful fetch
	 * sets it back to 0.
	 */
	private static int retryCnt = 0;
	
	/**
	 * The handler is built on the thread that creates this task, so its messages are handled on
	 * that thread's looper.
	 */
	private Handler mHandler;
	
	public GetErrorHTMLAsyncTask(Context context) {
		mContext = context;
		mHandler = new AsyncErrorHandler(context);
	}

	@Override
	protected String doInBackground(String... params) {
		synchronized (this) {
			HttpGet request = new HttpGet(params[0]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {

				// レスポンスハンドラの設定
				ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
					public String handleResponse(HttpResponse response)
							throws ClientProtocolException, IOException {

						String result = null;
						// ステータスコードの判定
						switch (response.getStatusLine().getStatusCode()) {
						// Only status 200 gives a result; the body is decoded as UTF-8.
						case HttpStatus.SC_OK:
							// 取得結果(html)の取得
							HttpEntity entity = response.getEntity();
							result = EntityUtils.toString(entity, "UTF-8");
							break;
						default:
							sendExceptionError(response.getStatusLine()
									.getStatusCode());
							// cancel(true) makes AsyncTask call onCancelled instead of
							// onPostExecute, so an error page body is never stored.
							cancel(true);
							break;
						}
						return result;
					}
				};
				// A non-200 response returns null from the handler after the error has already
				// been reported.
				return httpClient.execute(request, responseHandler);
			} catch (ClientProtocolException e) {
				// 通信エラーも再取得する
				sendExceptionError(0);
				return null;
			} catch (IOException e) {
				sendExceptionError(0);
				return null;
			} finally {
				// The connection manager is shut down on every path, including after the early
				// returns above.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			// Success resets the shared retry count, so a later failure gets the full number of
			// retries again.
			retryCnt = 0;
			// 通信時間をプリファレンスに登録
			GameSelectionTimeManagerUtitlity gameSelectionTimeManagerUtitlity = new GameSelectionTimeManagerUtitlity(
					mContext);
			gameSelectionTimeManagerUtitlity.setErrorHTMLTimeToPreference();
			
			// APIから取得したErrorHTMLをContentProviderへ保存する
			ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
			try {
				contentProviderWrapper.writeErrorHTML(mContext , result);
			} catch (Exception e) {
				// TODO プロバイダーにErrorHTMLの保存に失敗した場合
			}
		}	
	}

	@Override
	protected void onCancelled() {
	}
		
    private void sendExceptionError(final int statusCodeInt) {

        final Message msg = new Message();
        msg.obj = statusCodeInt;        
        new Thread(new Runnable() {
                public void run(){
                        // Sending from a new thread still runs handleMessage on the handler's own
                        // looper thread, not on the background thread.
                        mHandler.sendMessage(msg);
                 }
        }).start();     
    }
	

	/**
	 * サーバーアクセスで異常ステータスコードを受け取った場合に処理する
	 *<BR/>
	 */
	@SuppressWarnings("unused")
	public class AsyncErrorHandler extends Handler {

		/**
		 * 再表示コールに使用するこのクラスのインスタンス
		 */
		AsyncErrorHandler handler;

		/**
		 * コンテキスト
		 */
		private final Context mActivity;

		/**
		 * コンストラクタ
		 */
		public AsyncErrorHandler(Context activity) {
			this.mActivity = activity;
		}

		/**
		 * リトライを行うタスク
		 */
		private GetErrorHTMLAsyncTask mTask;

		/**
		 * リトライを行うタスクのセッター
		 * 
		 * @param task
		 */
		public void setTask(GetErrorHTMLAsyncTask task) {
			this.mTask = task;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj holds a boxed Integer, and Integer.hashCode returns the int itself, so this
			// recovers the status code sent.
			final int statusCode = msg.obj.hashCode();
			switch (statusCode) {
			// A 200 is never sent by this class, so in practice every message leads to retry.
			case HttpStatus.SC_OK:
				break;
			default:
				// ErrorHTML取得のリトライをする
				retry();
			}
		}

		/**
		 * ErrorHTML取得のリトライ処理<BR/>
		 * リトライ回数を超えた場合はassetsのErrorHTMLを保存する
		 */
		private void retry() {
			// リトライ回数内の場合はリトライ
			if (retryCnt < GameSelectionConstants.NUMBER_OF_RETRIES) {
				// 現在のAsyncTaskをキャンセルする
				if (mTask != null) {
					// This cancels only the task this handler last started or was given through
					// setTask, if any.
					mTask.cancel(true);
				}

				startGetErrorHTMLAsyncTask();

				// The count is raised after the new task is started, and it is shared with that
				// task through the static field.
				retryCnt = retryCnt + 1;
				LogUtility.debug("retryCnt = " + retryCnt);
			}
			// リトライ回数を超えた場合は準備されたErrorHTMLを保存する
			else {
				// This text is stored if reading the asset throws.
				String loadingAssetsError = "読み込み失敗";
				try {
					// This reads the enclosing task's mContext, since AsyncErrorHandler is an
					// inner class.
					GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(mContext);
					loadingAssetsError = gameSelectionUtility
							.getAssetsStringValue(GameSelectionConstants.ERROR_ASSETS_HTML_URL);
				} catch (Exception e) {
				}

				// assetsから取得したErrorHTMLをContentProviderへ保存する
				ContentProviderWrapper contentProviderWrapper = new ContentProviderWrapper();
				try {
					// The fallback page is written without resetting retryCnt, so later failures
					// go straight to this branch until a fetch succeeds.
					contentProviderWrapper.writeErrorHTML(mContext,
							loadingAssetsError);
				} catch (Exception e) {
					// TODO プロバイダーにErrorHTMLの保存に失敗した場合
				}
			}
		}

		/**
		 * リトライ処理を行うAsyncTaskを開始する
		 */
		private void startGetErrorHTMLAsyncTask() {
			// Each new task builds its own handler, so its failures are reported there and not to
			// this handler.
			mTask = new GetErrorHTMLAsyncTask(mActivity);
			mTask.execute("https://cpsdk.example/html/error/wall_error01_and.html");
		}
	}
}
