/*
 * Keeps timestamps in the game-selection shared preferences under fixed keys and answers whether a
 * day has passed since each one. The boot-notify time is written as text with the
 * DateUtility.DATE_FORMAT_STRING_YYYYMMDD pattern, and the loading-HTML and error-HTML times with
 * SimpleDateFormat's default pattern. Each is* check reads its text back with the matching parser,
 * adds one calendar day and compares the result with the current time, so a setter must use the
 * same format as the check that reads its key. Separate long keys hold epoch-second values, and
 * helpers compute "now plus a day" or "now plus ten minutes" in seconds for them.
 */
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
	/**
	 * Seconds in a day, added to whole-second epoch time, so it is a fixed 24 hours rather than a
	 * calendar day.
	 */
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
		Date sendConversionTime = getSendConversionTime();
		Date nowDate = new Date();
		LogUtility.debug("次回ブート時間 = " + sendConversionTime);
		LogUtility.debug("取得した現在時刻 = " + nowDate);
		// Defaults to false: if the stored text can't be parsed, add1Day returns null, after(null)
		// throws, and the catch keeps false, so no notify is allowed.
		boolean isSend = false;
		try {
			isSend = nowDate.after(sendConversionTime);
		} catch (Exception e) {
		}
		return isSend;
	}

	public boolean isGetLoadinHTML(){
		Date date = getLoadingHTMLTime();
		Date nowDate = new Date();
		LogUtility.debug("次回LoadHTML取得時間 = " + date);
		LogUtility.debug("取得した現在時刻 = " + nowDate);
		// Defaults to true, the opposite of isSendBootNotify: an unparsable or absent stored time
		// lets the HTML be fetched.
		boolean isGet = true;
		try {
			isGet = nowDate.after(date);
		} catch (Exception e) {
		}
		return isGet;
	}

	public boolean isGetErrorHTML() {
		Date date = getErrorHTMLTime();
		Date nowDate = new Date();
		LogUtility.debug("次回Error取得時間 = " + date);
		LogUtility.debug("取得した現在時刻 = " + nowDate);
		boolean isGet = true;
		try {
			isGet = nowDate.after(date);
		} catch (Exception e) {
		}
		return isGet;
	}

	/**
	 * The stored value holds only a date, so it parses to that day's midnight in the default time
	 * zone; one day later is the next midnight, whatever hour the value was written.
	 */
	private Date getSendConversionTime(){
		String nowDateTimeForPreference = getBootNotifyAPICallTimeForPreference();
		Date date = getConvertDateForStringToFormat(nowDateTimeForPreference);
		return add1Day(date);
	}

	private Date getLoadingHTMLTime(){
		String loadingHTMLGetTImeForPreference = getLoadingHTMLGetTImeForPreference();
		Date date = getConvertDateForString(loadingHTMLGetTImeForPreference);
		return add1Day(date);
	}

	private Date getErrorHTMLTime(){
		String errorHTMLGetTImeForPreference = getErrorHTMLGetTImeForPreference();
		Date date = getConvertDateForString(errorHTMLGetTImeForPreference);
		return add1Day(date);
	}

	/**
	 * Adds one calendar day, which across a daylight-saving change can be 23 or 25 hours; a null
	 * date throws inside setTime and the method returns null.
	 */
	private Date add1Day(Date date){
		Date time = null;
		try{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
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
		Date nowDate = new Date();
		String nowDateToString = getNowDateFormatToString(nowDate);
		setBootNotifyCallTimeToPreference(nowDateToString);
		return nowDateToString;
	}

	/**
	 * 現在時刻をデフォルト形式でプリファレンスに設定
	 */
	public String setAppBootTimeToPreference(){
		Date nowDate = new Date();
		String nowDateToString = getNowDateToString(nowDate);
		setBootAppimeToPreference(nowDateToString);
		return nowDateToString;
	}

	/**
	 * Written in the default pattern so getLoadingHTMLTime can parse it back with
	 * getConvertDateForString.
	 */
	public String setLoadHTMLTimeToPreference(){
		Date nowDate = new Date();
		String nowDateToString = getNowDateToString(nowDate);
		setLoadingHTMLGetTImeToPreference(nowDateToString);
		return nowDateToString;

	}

	/**
	 * Paired with isGetErrorHTML, which reads this key back with the same default pattern.
	 */
	public String setErrorHTMLTimeToPreference(){
		Date nowDate = new Date();
		String nowDateToString = getNowDateToString(nowDate);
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

	/**
	 * Now in epoch seconds plus 86400, for example 1000 becomes 87400.
	 */
	public long getUnixTimeAdd1Day(){
		return getUtc() + CONVERSIONTIME;
	}
	public long getUnixTimeAddMinits(){
		// 600 seconds, that is ten minutes after now.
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
		// Integer division drops the milliseconds, giving whole seconds since the epoch.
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
		// The no-argument constructor uses the default locale's short date-and-time pattern, so
		// the stored text depends on the locale in use when written and read.
		SimpleDateFormat sdf = new SimpleDateFormat();
		dateStr = sdf.format(date);
		return dateStr;
	}
	public static Date toFormatDate(String str)throws ParseException{
	    // Uses the default-locale date instance and throws ParseException to the caller on
	    // failure.
	    Date date = DateFormat.getDateInstance().parse(str);
	    return date;
	}
	public static Date toDate(String str)throws ParseException{

		// In the pattern, '' is a literal single quote, so it expects text like "yyyy.MM.dd at
		// 'HH:mm:ss z'" with the time part in quotes.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy.MM.dd 'at' ''HH:mm:ss z''");
		try {
			return format.parse(str);
		} catch (ParseException e) {
			LogUtility.debug("変換できないフォーマットです。");
		}
		// Fallback after the first pattern fails; a ParseException here reaches the caller.
		Date date = DateFormat.getDateTimeInstance().parse(str);
	    return date;
	}
}
