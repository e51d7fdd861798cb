/*
 * Holds the values sent with web API requests: the package name, the SDK version name, a
 * request-trigger offset, a request counter and an on/off flag. The constructor takes the package
 * name from the Context and the version and offset from GameSelectionConstants, and sets the flag
 * to false. The counter is left at Java's default of 0 until setRequestCnt is called.
 */
package jp.co.obmelin.game.selection.api;

import android.content.Context;

import jp.co.obmelin.game.selection.constants.GameSelectionConstants;

/*
 * XRequestをするために、webapiで必要な変数をまとめたクラス
 */
public class RequestHeaderContainer {
	//X-requestを投げるトリガー　trueだったら投げる　初期値はfalse
	private boolean isXrequestTrigger;
	//x-requestを投げる時間のオフセット
	private int requestTrigger;
	/**
	 * The constructor never sets this, so it starts at 0.
	 */
	private int requestCnt;
	private String sdkVersion;
	private String appPackageName;
	/**
	 * The Context must be non-null, because getPackageName is called on it immediately.
	 */
	public RequestHeaderContainer(Context contex){
		//パッケージ名の取得
		setAppPackageName(contex.getPackageName());
		//sdkバージョンの設定
		setSdkVersion(GameSelectionConstants.GAME_SELECTION_SDK_VERSION_NAME);
		setRequestTrigger(GameSelectionConstants.GAME_SELECTION_REQUEST_TRIGGER);
		setXrequestTrigger(false);
	}
	public boolean isXrequestTrigger() {
		return isXrequestTrigger;
	}
	public void setXrequestTrigger(boolean isXrequestTrigger) {
		this.isXrequestTrigger = isXrequestTrigger;
	}
	public int getRequestTrigger() {
		return requestTrigger;
	}
	public void setRequestTrigger(int requestTrigger) {
		this.requestTrigger = requestTrigger;
	}
	public int getRequestCnt() {
		return requestCnt;
	}
	public void setRequestCnt(int requestCnt) {
		this.requestCnt = requestCnt;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getAppPackageName() {
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
}
