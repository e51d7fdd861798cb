/*
 * Collects static helpers that the game's screens share. initSetting scales layout sizes to the
 * device and loads the sound, score, interval and font settings into Config fields, which the
 * score, result-interval and ad helpers then read. Scores are kept two ways: online through the
 * ScoreCenter singleton, and locally as a five-int array serialized to highScore.dat, which
 * isHighScore can reorder in place. Twitter posting runs through a confirmation dialog and an
 * ApiAsync task whose background result code (0, 1 or 2) picks the toast. Other helpers wrap
 * default SharedPreferences, store links, analytics, and parsing a remote banner XML into a map.
 */
package jp.ixmevo.android.kodokunatatakai.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import jp.beyond.bead.Bead;
import jp.maru.scorecenter.ScoreCenter;
import jp.ixmevo.android.kodokunatatakai.R;
import jp.ixmevo.android.kodokunatatakai.common.specialbanner.XMLParser;
import jp.ixmevo.android.kodokunatatakai.twitter.TwitterApp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Common {

	public static void endBead() {
		
		// Does nothing until initBead has set Config.mBeadOptional, so it may be called before any
		// ad was requested.
		if (Config.mBeadOptional != null) {
			Config.mBeadOptional.endAd();
		}
		
	}

	/**
	 * Must run before saveResultInterval, getResultInterval, resetResultInterval and getScore,
	 * because they dereference Config fields assigned here. Each ratio is the device size over the
	 * design size; for example, a 720-pixel-wide screen with a 480-pixel design width gives ratioX
	 * 1.5.
	 */
	public static void initSetting(Context mContext, int screenWidth, int screenHeight) {
		float ratioX = (float)screenWidth / ImageSize.SCREEN_WIDTH;
		float ratioY = (float)screenHeight / ImageSize.SCREEN_HEIGHT;
		Config.ratioX = ratioX;
		Config.ratioY = ratioY;
		// Multiplying the design size by its own ratio gives back roughly the real screen size,
		// truncated to int by the cast.
		Config.SCREEN_WIDTH = (int)(ImageSize.SCREEN_WIDTH * ratioX);
		Config.SCREEN_HEIGHT = (int)(ImageSize.SCREEN_HEIGHT * ratioY);
		// The normal ad height follows the horizontal ratio, while the icon ad height follows the
		// vertical ratio.
		Config.ADV_NORMAL_HEIGHT = (int)(ImageSize.ADV_NORMAL_HEIGHT * ratioX);
		Config.ADV_ICON_HEIGHT = (int)(ImageSize.ADV_ICON_ADV_HEIGHT * ratioY);
		
		// The sound helper defaults to true, so sound stays on until the "sound" key is saved as
		// false.
		Config.isSoundEnable = GetPreferByBooleanForSound(mContext, "sound");
		System.out.println("Config.isSoundEnable :" + Config.isSoundEnable);
		
		// setup maru scorecenter
		initScoreCenter(mContext);
		
		// setup high score
		initHighScoreLocal(mContext);
		
		// setup preference for result interval
		Config.sharedPref = mContext.getSharedPreferences("result_interval_pref", Context.MODE_PRIVATE);
		
		// setup Font
		Config.fontRanking = Typeface.createFromAsset(mContext.getAssets(), "HGRPP1.ttf");
		
	}

    /**
     * Returns the input bitmap itself when no scaling is needed, and null for a null input.
     * Otherwise it returns a new filtered bitmap; for example, 200x100 scaled to 100,100 gives
     * scale factors 0.5 and 1.0.
     */
    public static Bitmap ScaleBitmap(Bitmap bm, float width, float height) {
        if (bm == null) {
            return null;
        }
        Matrix matrix = new Matrix();

        int w = bm.getWidth();
        int h = bm.getHeight();

        // The divisions are float because width and height are float, so the fractional factors
        // are kept.
        float resizeScaleWidth = width/w;
        float resizeScaleHeight = height/h;
        if (resizeScaleWidth != 1.0f || resizeScaleHeight != 1.0f) {
            matrix.postScale(resizeScaleWidth, resizeScaleHeight);
            bm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        }

        return bm;
    }
    
    public static void linkToReview(Activity activity, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // appName is used as the store package id; the market: scheme opens the store's details
        // page for it.
        String url = String.format("market://details?id=%s", appName);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void linkToMarket(Activity activity, String developerName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The c=apps parameter limits the store search for the developer name to apps.
        String url = String.format("market://search?q=%s&c=apps", developerName);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
    
    /**
     * Sets Config.scoreCenter, which sendScore and getScore use; sendScore fetches the singleton
     * itself if this has not run.
     */
    public static void initScoreCenter(Context mContext) {
        // ScoreCenterのオブジェクトを取得
        Config.scoreCenter = ScoreCenter.getInstance();

        // 初期化
        Config.scoreCenter.initialize(mContext);

        // ログの有効化
        Config.scoreCenter.setLogEnable(true);

        // Viewのキャッシュを行う
        Config.scoreCenter.setKeepViewCacheEnable(true);
        
        // ScoreCenterを起動時に送信する
        Config.scoreCenter.hello();
    }

    public static void initHighScoreLocal(Context mContext) {
    	// getObjFromInternalFile returns null both for a missing file and for one that fails to
    	// deserialize, so either case resets the table.
    	Object db = getObjFromInternalFile(mContext, "highScore.dat");
		 if(db == null) {
			 // Five slots match the local ranking size that isHighScore keeps sorted from high to
			 // low.
			 int[] highScore = new int[5];
			 for (int i = 0; i < highScore.length; i++) {
				 highScore[i] = 0;
			 }
			 
     		writeFileToInternal(mContext, "highScore.dat", highScore);
		 }
    }

	public static void sendScore(int score) {
        try {
            // スコアを引数に渡して送信
        	if (Config.scoreCenter == null) {
        		Config.scoreCenter = ScoreCenter.getInstance();
        	}
            // The string passed first is the leaderboard id that the no-argument getScore also
            // shows.
            Config.scoreCenter.postScore("jp.ixmevo.android.kodokunatatakai.highscore", String.valueOf(score));
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}
	
	public static void getScore(String idString) {
		Config.scoreCenter.show(idString);
	}
	
	public static void getScore() {
		Config.scoreCenter.show("jp.ixmevo.android.kodokunatatakai.highscore");
	}
	
	
	/**
	 * commit writes synchronously, and its boolean result is ignored by all the setters here.
	 */
	public static void SetPreferByString(Context mContext, String key, String value) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        SharedPreferences.Editor e = mPrefer.edit(); 
        e.putString(key, value); 
        e.commit(); 
	}
	
	public static String GetPreferByString(Context mContext, String key) {
		SharedPreferences mPrefer;
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        return mPrefer.getString(key, "");
	}
	
	
	public static void SetPreferByInt(Context mContext, String key, int value) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        SharedPreferences.Editor e = mPrefer.edit(); 
        e.putInt(key, value); 
        e.commit(); 
	}
	
	public static int GetPreferByInt(Context mContext, String key) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        // -1 is the fallback when the key is absent, which lets callers tell "never saved" apart
        // from a stored 0.
        return mPrefer.getInt(key, -1);
	}
	
	public static int GetPreferByInt(Context mContext, String key, int defValue) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        return mPrefer.getInt(key, defValue);
	}
	
	// by boolean
	public static void SetPreferByBoolean(Context mContext, String key, boolean value) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        SharedPreferences.Editor e = mPrefer.edit(); 
        e.putBoolean(key, value); 
        e.commit();
	}
	
	public static boolean GetPreferByBoolean(Context mContext, String key) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        // Unlike GetPreferByBooleanForSound, an absent key reads as false here.
        return mPrefer.getBoolean(key, false);
	}
	
	public static boolean GetPreferByBooleanForSound(Context mContext, String key) {
		SharedPreferences mPrefer; 
        mPrefer = PreferenceManager.getDefaultSharedPreferences(mContext); 
        return mPrefer.getBoolean(key, true);
	}	

	/**
	 * writes a serializable object to internal file storage
	 * @param context
	 * @param filename
	 * @param data
	 * @return boolean value for file writing success or failure
	 */	
	public static synchronized boolean writeFileToInternal(Context context, String filename, Object data) {		
		// Stays false if opening, serializing or closing throws, because every exception is caught
		// and dropped.
		boolean result=false;
		try{
			FileOutputStream fos;
	    	fos = context.openFileOutput(filename, Context.MODE_PRIVATE); 
	        ObjectOutputStream os = new ObjectOutputStream(fos);
	        // data must be Serializable; the int[] used for high scores is.
	        os.writeObject(data);
	        os.close();
	        result=true;
		}catch(FileNotFoundException e){
		}catch(IOException e){
		}catch(Exception e){			
		}
		return result;
	}
	
	public static Object getObjFromInternalFile (Context context, String filename) {
		Object obj = null;
		try{
			InputStream  fis = context.openFileInput(filename);
	        ObjectInputStream is = new ObjectInputStream(fis);
	        // Any exception, including a missing file or a class mismatch, leaves obj null, so
	        // null is the only signal of failure.
	        obj = is.readObject();
	        is.close();        
		}catch(Exception e){
		}	
		return  obj;
	}

	/**
	 * delete file from internal storage
	 * @param mContext
	 * @param filename
	 */	
	public static void deleteFileFromInternal(Context mContext, String filename) {
		try{
			mContext.deleteFile(filename);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 高スコアな場合は、配列を入れ替える<br />
	 * big -> small
	 * @param scoreArray, 
	 * @param newScore
	 * @return true if highs score, otherwise return false
	 */
	public static boolean isHighScore(int[] scoreArray, int newScore) {
		
		// scoreArray.length acts as a "no slot found" marker for the scan below.
		int pos = scoreArray.length;
		for (int i = 0; i < scoreArray.length; i++) {
			// The comparison is >=, so a new score ties ahead of an equal older one; scores must
			// already be in descending order.
			if (newScore >= scoreArray[i]) {
				pos = i;
				break;
			}
		}
		
		if (pos != scoreArray.length) {
			// Shifts entries from the end down to pos+1 one place right, dropping the last one.
			// For {50,40,30,20,10} and 35, pos is 2 and the array becomes {50,40,35,30,20}.
			for (int i = scoreArray.length - 1; i >= pos + 1; i--) {
				scoreArray[i] = scoreArray[i-1];
			}
			scoreArray[pos] = newScore;
			return true;
		}else
			return false;
	}
	
	public static void initBead(Context mContext) {
		// Config.INTERVER_BEAD is handed to the ad library as its interval argument.
		Config.mBeadOptional = Bead.createOptionalInstance
		        (  "YOUR_BEAD_SPOT_ID",  // SPOT ID
		           Config.INTERVER_BEAD);
        
        Config.mBeadOptional.requestAd(mContext);
	}


	/**
	 * Shows the confirmation dialog first; posting happens from its OK button, or from this
	 * listener's onComplete once login finishes.
	 */
	public static void SNSTwitter(final Activity mContext, final String postData) {
		
        final TwitterApp mTwitter = new TwitterApp(mContext, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        
        TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
            @Override
            public void onError(String value) {            
            	postAsToast(mContext, Config.FROM.TWITTER_LOGIN,
                        Config.MESSAGE.FAILED);
                Log.e("TWITTER", value);
                // Clearing the token makes the next attempt go through authorize again rather than
                // reuse a failed login.
                mTwitter.resetAccessToken();
            }
 
            @Override
            public void onComplete(String value) {            
            	ConnectionDetector cd = new ConnectionDetector(mContext);
				if (cd.isConnectingToInternet()) {
					// Without a token it starts authorization instead of posting, and completing
					// that comes back to this onComplete.
					if (!mTwitter.hasAccessToken()) {
						mTwitter.authorize();
					} else {
						ApiAsync async = new ApiAsync(mContext) {
							protected Integer doInBackground(Integer... params) {
								int flg = 0;
								try {
									mTwitter.updateStatus(postData);
									flg = 0;
								} catch (Exception e) {
									// The exception message is matched for "duplicate" to give the
									// repeated-status toast; all other errors map to code 2.
									if (e.getMessage() != null && e.getMessage().contains("duplicate")) {
										flg = 1;

									} else {
										flg = 2;
									}
									e.printStackTrace();
								}
								return flg;
							}
	
							protected void onPostExecute(Integer result) {
								switch (result) {
									case 0: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
										break;
									}
	
									case 1: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
										break;
									}

									case 2: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.FAILED);
										break;
									}
	
								}
								super.onPostExecute(result);
							}
	
						};
	
						async.execute();
					}
				} else {
					Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT)
							.show();
				}
            }
        };
 
        mTwitter.setListener(mTwLoginDialogListener);
        
      //twitter post button
        Dialog d = createTwitterDialog(mContext, postData, mTwitter);
		d.show();
        
	}
	
    private static Dialog createTwitterDialog(final Activity mContext, final String message, final TwitterApp mTwitter) {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Needs the info, ok and cancel views from dialog_twitter, or the findViewById casts below
		// yield null.
		dialog.setContentView(R.layout.dialog_twitter);

		TextView info = (TextView) dialog.findViewById(R.id.info);
		info.setText(message);
		
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancle = (Button) dialog.findViewById(R.id.cancel);
		// Because the dialog is not cancelable, it closes only through the OK or Cancel buttons.
		dialog.setCancelable(false);
		
		ok.setOnClickListener(new View.OnClickListener() {

		@Override
			public void onClick(View v) {
				// The dialog is dismissed before the connectivity check, so a network error leaves
				// only the toast on screen.
				dialog.dismiss();

				// Post to twitter
				ConnectionDetector cd = new ConnectionDetector(mContext);
				if (cd.isConnectingToInternet()) {
					if (!mTwitter.hasAccessToken()) {
						mTwitter.authorize();
					} else {
						// The anonymous subclass replaces the base doInBackground, and its
						// onPostExecute calls super so the spinner is dismissed.
						ApiAsync async = new ApiAsync(mContext) {
							
	
							protected Integer doInBackground(Integer... params) {
								int flg = 0;
								try {
									mTwitter.updateStatus(message);
									flg = 0;
								} catch (Exception e) {
									if (e.getMessage() != null && e.getMessage().contains("duplicate")) {
										flg = 1;
	
									} else {
										flg = 2;
									}
									e.printStackTrace();
								}
								return flg;
							}
	
							protected void onPostExecute(Integer result) {
								switch (result) {
									case 0: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
										break;
									}

									case 1: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
										break;
									}

									case 2: {
										postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.FAILED);
										break;
									}
								}
								super.onPostExecute(result);
							}	
						};
	
						async.execute();
					}
				} else {
					Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	
		
		return dialog;
    }

    /**
     * Pairs a source with a message to choose the toast text. TWITTER_LOGIN has no DUPLICATE case,
     * so that pair, like any unlisted one, shows nothing.
     */
    static void postAsToast(Context mContext, Config.FROM from, Config.MESSAGE msg) {
		
		switch (from) {
			case TWITTER_POST:
				switch (msg) {
					case SUCCESS:
						Toast.makeText(mContext, "Posted Successfully",
								Toast.LENGTH_LONG).show();
						break;
	
					case DUPLICATE:
						Toast.makeText(mContext,
								"Posting Failed because of duplicate message...",
								Toast.LENGTH_LONG).show();
						break;
	
					case FAILED:
						Toast.makeText(mContext, "Posting Failed",
								Toast.LENGTH_LONG).show();
						break;

					default:
						break;
				}
				break;
			case TWITTER_LOGIN:
				switch (msg) {
					case SUCCESS:
						Toast.makeText(mContext, "Login Successful",
								Toast.LENGTH_LONG).show();
						break;
	
					case FAILED:
						Toast.makeText(mContext, "Login Failed",
								Toast.LENGTH_LONG).show();
						break;

					default:
						break;
				}
				break;
			default:
				break;
		}
	}
 
    /**
     * The base task shows a cancelable "Loading" spinner before the background work and dismisses
     * it in onPostExecute. Subclasses supply the real doInBackground and must call
     * super.onPostExecute.
     */
    static class ApiAsync extends AsyncTask<Integer, String, Integer> {
		Activity mContext;
		ProgressDialog dialog;
	
		public ApiAsync(Activity mContext) {
			this.mContext = mContext;
			// The ProgressDialog is built from the Activity in the constructor, so the task must
			// be created on the UI thread with a live Activity.
			dialog = new ProgressDialog(this.mContext);
		}
	
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.show();
		}
	
		protected void onProgressUpdate(String... values) {
			// Only the first value passed to publishProgress replaces the spinner text.
			dialog.setMessage(values[0]);
		}
	
		protected Integer doInBackground(Integer... params) {
			return 0;
		}
	
		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
		}
	
	}
    
    
    
	public static void trackView(Context mContext, String screenName) {
        GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(mContext);
        
		// Config.TRACKER_ID selects the analytics property for views and events alike.
		Tracker mGaTracker = mGaInstance.getTracker(Config.TRACKER_ID);
		mGaTracker.sendView(screenName);
	}
	
	public static void trackEvent(Context mContext, String category, String eventName) {
        GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(mContext);
        Tracker mGaTracker = mGaInstance.getTracker(Config.TRACKER_ID);
        
        // The action is always "click" and the value is null; only the category and label vary.
        mGaTracker.sendEvent(category, "click", eventName, null);
	}
	
	// result interval
	public static void saveResultInterval() {
		int interval = Config.sharedPref.getInt("result_interval", 0);
		SharedPreferences.Editor editor = Config.sharedPref.edit();
		// Pre-increment stores and logs the new count, so a missing key (read as 0) becomes 1.
		editor.putInt("result_interval", ++interval).commit();
		Log.i("result_interval", "set " + interval);
	}
	
	public static int getResultInterval() {
		int interval = Config.sharedPref.getInt("result_interval", 0);
		Log.i("result_interval", "get " + interval);
		return interval;
	}
	
	public static void resetResultInterval() {
		// Sets the counter back to zero, so the next saveResultInterval stores 1.
		Config.sharedPref.edit().putInt("result_interval", 0).commit();
		Log.i("result_interval", "reset");
	}
	
	
	// special banner hash result
	public static HashMap<String, String> getXMLContentOfSpecialBanner(String url){
		
		HashMap<String, String> result = new HashMap<String, String>();
		String key = "android";
		
		XMLParser parser = new XMLParser();
		// The XML is fetched from the URL synchronously within this call, so the caller waits for
		// the network.
		String xml = parser.getXmlFromUrl(url); // getting XML from URL
		Document doc = parser.getDomElement(xml); // getting DOM element		
		// Only the first <android> element is read; entries for other platforms are ignored.
		Element e = (Element)doc.getElementsByTagName(key).item(0);
		
		result.put("title", parser.getValue(e, "title"));
		result.put("from", parser.getValue(e, "from"));
		result.put("to", parser.getValue(e, "to"));
		result.put("url", parser.getValue(e, "url"));
		result.put("banner", parser.getValue(e, "banner"));
		// The "gif" entry is an attribute of the banner element, not a child element's text.
		result.put("gif", parser.getAttributeValue(e, "banner", "gif"));
		
        Log.i("getXMLContentOfSpecialBanner", parser.getValue(e, "title"));
        Log.i("getXMLContentOfSpecialBanner", parser.getValue(e, "from"));
        Log.i("getXMLContentOfSpecialBanner", parser.getValue(e, "to"));
        Log.i("getXMLContentOfSpecialBanner", parser.getValue(e, "url"));
        Log.i("getXMLContentOfSpecialBanner", parser.getValue(e, "banner"));
        Log.i("getXMLContentOfSpecialBanner gif", parser.getAttributeValue(e, "banner", "gif"));
		
		return result;
	}
}
