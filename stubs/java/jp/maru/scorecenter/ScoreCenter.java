// Stand-in for the maru ScoreCenter SDK (leaderboard server): keeps the posted scores per leaderboard
// in memory and shows a board's scores, highest first, in a Toast.
package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {

	private static final String TAG = "ScoreCenter";
	private static ScoreCenter sInstance;

	private final Map<String, List<Long>> mBoards = new HashMap<String, List<Long>>();
	private Context mContext;

	public static synchronized ScoreCenter getInstance() {
		if (sInstance == null) {
			sInstance = new ScoreCenter();
		}
		return sInstance;
	}

	public void initialize(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setLogEnable(boolean enable) {
		Log.i(TAG, "setLogEnable " + enable);
	}

	public void setKeepViewCacheEnable(boolean enable) {
		Log.i(TAG, "setKeepViewCacheEnable " + enable);
	}

	public void hello() {
		Log.i(TAG, "hello");
	}

	public synchronized void postScore(String leaderboardId, String score) {
		List<Long> board = mBoards.get(leaderboardId);
		if (board == null) {
			board = new ArrayList<Long>();
			mBoards.put(leaderboardId, board);
		}
		board.add(Long.valueOf(score));
		Log.i(TAG, "postScore " + leaderboardId + " " + score);
	}

	public synchronized void show(String leaderboardId) {
		List<Long> scores = new ArrayList<Long>();
		if (mBoards.containsKey(leaderboardId)) {
			scores.addAll(mBoards.get(leaderboardId));
		}
		Collections.sort(scores, Collections.reverseOrder());
		StringBuilder text = new StringBuilder(leaderboardId);
		for (int i = 0; i < scores.size(); i++) {
			text.append('\n').append(i + 1).append(". ").append(scores.get(i));
		}
		Toast.makeText(mContext, text.toString(), Toast.LENGTH_LONG).show();
	}
}
