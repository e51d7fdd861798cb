/*
 * Holds one stored record as plain strings: an identifier (the field uiid), a registration date,
 * the app's version code and name, the package names that inserted and last updated the record,
 * and an update date. The Context constructor fills every field except uiid and updateDate from
 * the running app: the current date string, the version code turned into text, the version name,
 * and this app's own package name for both package fields. The no-argument constructor leaves
 * every field null, so whoever fills it from stored data must set each field.
 */
package jp.co.obmelin.game.selection.conserved.provider;

import android.content.Context;

import jp.co.obmelin.game.selection.util.AndroidUtility;
import jp.co.obmelin.game.selection.util.DateUtility;

/**
 * DB項目のEntityクラス
 * 
 * UUIDと、アプリの管理やUUIDのセッション取得日付やDB更新日付、アプリ更新日付を持っている
 *
 */
public class CpsdkDatabaseEntity {

	// UUID
	private String uiid;
	// UUIDのセッション取得日付
	private String registerDate;
	// アプリのバージョンコード
	private String appVersion;
	// アプリのバージョンネーム
	private String appVersionName;
	// 登録したアプリのパッケージ名
	private String insertAppName;
	// 更新したアプリのパッケージ名
	private String updateAppName;
	// UUIDのセッション取得日付 更新日
	private String updateDate;

	/**
	 * セッター群とゲッター群
	 * 
	 */
	
	public String getUiid() {
		return uiid;
	}

	/**
	 * Neither constructor sets the identifier, so a caller must set it before the record is of
	 * use.
	 */
	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * The version code arrives here as text because the Context constructor passes it through
	 * String.valueOf.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getInsertAppName() {
		return insertAppName;
	}

	public void setInsertAppName(String insertAppName) {
		this.insertAppName = insertAppName;
	}

	public String getUpdateAppName() {
		return updateAppName;
	}

	public void setUpdateAppName(String updateAppName) {
		this.updateAppName = updateAppName;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * The Context constructor does not set this field, so it stays null until it is set here.
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	// コンストラクタ
	public CpsdkDatabaseEntity(Context context) {
		// 登録日
		setRegisterDate(DateUtility.getCurrentDateString());
		// アプリケーションバージョンコード
		setAppVersion(String.valueOf(AndroidUtility.getVersionCode(context)));
		// アプリケーションバージョンネーム
		setAppVersionName(AndroidUtility.getVersionName(context));
		// アップデートアプリ名
		setUpdateAppName(context.getPackageName());
		// インサートアプリ名
		setInsertAppName(context.getPackageName());
	}

	// コンストラクタ
	public CpsdkDatabaseEntity() {
	}

}
