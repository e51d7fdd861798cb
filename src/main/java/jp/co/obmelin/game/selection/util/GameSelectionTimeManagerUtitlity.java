package jp.co.obmelin.game.selection.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.obmelin.game.selection.constants.GameSelectionConstants;

public class GameSelectionTimeManagerUtitlity {
	private final static long CONVERSIONTIME = 86400;// 1日分の秒数を加算
	// プリファレンス読み書き用
	private SharedPreferences mPref;

	public GameSelectionTimeManagerUtitlity(Context context) {
		mPref = context.getSharedPreferences(GameSelectionConstants.GAME_SELECTION_PREFERENCE,Context.MODE_PRIVATE);
	}

	/**
	 * 送信可能かを返す
	 * @return
	 */
	public boolean isSendBootNotify(){
		Date convertDateForString2 = getSendConversionTime();
		Date date1 = new Date();
		LogUtility.debug("次回ブート時間 = " + convertDateForString2);
		LogUtility.debug("取得した現在時刻 = " + date1);
		boolean isConversion = false;
		try {
			isConversion = date1.after(convertDateForString2);
		} catch (Exception e) {
		}
		return isConversion;
	}

	public boolean isGetLoadinHTML(){
		Date date = getLoadingHTMLTime();
		Date nowDate = new Date();
		LogUtility.debug("次回LoadHTML取得時間 = " + date);
		LogUtility.debug("取得した現在時刻 = " + nowDate);
		boolean isConversion = true;
		try {
			isConversion = nowDate.after(date);
		} catch (Exception e) {
		}
		return isConversion;
	}

	public boolean isGetErrorHTML() {
		Date date = getErrorHTMLTime();
		Date nowDate = new Date();
		LogUtility.debug("次回Error取得時間 = " + date);
		LogUtility.debug("取得した現在時刻 = " + nowDate);
		boolean isConversion = true;
		try {
			isConversion = nowDate.after(date);
		} catch (Exception e) {
		}
		return isConversion;
	}

	private Date getSendConversionTime(){
		String nowDateTimeForPreference = getBootNotifyAPICallTimeForPreference();
		Date convertDateForString2 = getConvertDateForStringToFormat(nowDateTimeForPreference);
		return add1Day(convertDateForString2);
	}

	private Date getLoadingHTMLTime(){
		String loadingHTMLGetTImeForPreference = getLoadingHTMLGetTImeForPreference();
		Date convertDateForString2 = getConvertDateForString(loadingHTMLGetTImeForPreference);
		return add1Day(convertDateForString2);
	}

	private Date getErrorHTMLTime(){
		String errorHTMLGetTImeForPreference = getErrorHTMLGetTImeForPreference();
		Date convertDateForString2 = getConvertDateForString(errorHTMLGetTImeForPreference);
		return add1Day(convertDateForString2);
	}

	private Date add1Day(Date convertDateForString2){
		Date time = null;
		try{
			Calendar cal = Calendar.getInstance();
			cal.setTime(convertDateForString2);
			cal.add(Calendar.DATE, 1);
			time = cal.getTime();
		}catch(Exception e) {
		}
		return time;
	}
	/**
	 * 現在時刻をyyyy/MM/dd形式でプリファレンスに設定
	 */
	public String setBootTimeFormatToPreference(){
		Date date1 = new Date();
		String nowDateToString = getNowDateFormatToString(date1);
		setBootNotifyCallTimeToPreference(nowDateToString);
		return nowDateToString;
	}

	/**
	 * 現在時刻をデフォルト形式でプリファレンスに設定
	 */
	public String setAppBootTimeToPreference(){
		Date date1 = new Date();
		String nowDateToString = getNowDateToString(date1);
		setBootAppimeToPreference(nowDateToString);
		return nowDateToString;
	}

	public String setLoadHTMLTimeToPreference(){
		Date date1 = new Date();
		String nowDateToString = getNowDateToString(date1);
		setLoadingHTMLGetTImeToPreference(nowDateToString);
		return nowDateToString;

	}

	public String setErrorHTMLTimeToPreference(){
		Date date1 = new Date();
		String nowDateToString = getNowDateToString(date1);
		setErrorHTMLGetTImeToPreference(nowDateToString);
		return nowDateToString;
	}

	private void setBootNotifyCallTimeToPreference(String nowDateToString){
	
		PreferenceUtil.setStringPreferenceValue(
				mPref, "Call_BootNotify_Api",
				nowDateToString);
	}

	private String getBootNotifyAPICallTimeForPreference(){
		String stringPreferencesValue = PreferenceUtil.getStringPreferencesValue(
				mPref, "Call_BootNotify_Api");
		return stringPreferencesValue;
	}

	private void setBootAppimeToPreference(String nowDateToString){
	
		PreferenceUtil.setStringPreferenceValue(
				mPref, "App_Boot_Time",
				nowDateToString);
	}

	public String getBootAppTimeForPreference(){
		String stringPreferencesValue = PreferenceUtil.getStringPreferencesValue(
				mPref, "App_Boot_Time");
		return stringPreferencesValue;
	}

	private void setLoadingHTMLGetTImeToPreference(String nowDateToString){
		PreferenceUtil.setStringPreferenceValue(
				mPref, "Loading_HTML_Get_Time",
				nowDateToString);
	}
	public String getLoadingHTMLGetTImeForPreference() {
		String stringPreferencesValue = PreferenceUtil.getStringPreferencesValue(
				mPref, "Loading_HTML_Get_Time");
		return stringPreferencesValue;
	}

	private void setErrorHTMLGetTImeToPreference(String nowDateToString){
		PreferenceUtil.setStringPreferenceValue(
				mPref, "Error_HTML_Get_Time", nowDateToString);
	}
	public String getErrorHTMLGetTImeForPreference() {
		String stringPreferencesValue = PreferenceUtil.getStringPreferencesValue(
				mPref, "Error_HTML_Get_Time");
		return stringPreferencesValue;
	}

	public void setImageGetUnixTimeToPreference(long unixTime){
		PreferenceUtil.setLongPreferenceValue(
				mPref, "imageLoadUnixTime", unixTime);
	}

	public long getImageGetUnixTimeForPreference(){
		return PreferenceUtil.getLongPreferencesValue(
				mPref, "imageLoadUnixTime");
	}

	public void setAppBootUnixTimeToPreference(long unixTime){
		PreferenceUtil.setLongPreferenceValue(
				mPref, "app_boot_unix_time", unixTime);
	}

	public long getAppBootUnixTimeForPreference(){
		return PreferenceUtil.getLongPreferencesValue(
				mPref, "app_boot_unix_time");
	}

	public long getUnixTimeAdd1Day(){
		return getUtc() + CONVERSIONTIME;
	}
	public long getUnixTimeAddMinits(){
		return getUtc() + 600;
	}

	public Date getConvertDateForStringToFormat(String nowDateToString){
		Date date = null;
		try {
			// setBootTimeFormatToPreferenceと同じyyyy/MM/dd形式で読む
			date = new SimpleDateFormat(DateUtility.DATE_FORMAT_STRING_YYYYMMDD).parse(nowDateToString);
		} catch (Exception e) {
		}
		return date;
	}

	public Date getConvertDateForString(String nowDateToString){
		Date date = null;
		try {
			// 保存時と同じデフォルト形式で読む
			date = new SimpleDateFormat().parse(nowDateToString);
		} catch (Exception e) {
		}
		return date;
	}
	private long getUtc(){
		return System.currentTimeMillis()/1000;
	}
	private String getNowDateFormatToString(Date date){
		String dateStr = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DateUtility.DATE_FORMAT_STRING_YYYYMMDD);
		dateStr = sdf.format(date);
		return dateStr;
	}
	private String getNowDateToString(Date date){
		String dateStr = null;
		SimpleDateFormat sdf = new SimpleDateFormat();
		dateStr = sdf.format(date);
		return dateStr;
	}
	public static Date toFormatDate(String str)throws ParseException{
	    Date date = DateFormat.getDateInstance().parse(str);
	    return date;
	}
	public static Date toDate(String str)throws ParseException{

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy.MM.dd 'at' ''HH:mm:ss z''");
		try {
			return format.parse(str);
		} catch (ParseException e) {
			LogUtility.debug("変換できないフォーマットです。");
		}
		Date date = DateFormat.getDateTimeInstance().parse(str);
	    return date;
	}
}
