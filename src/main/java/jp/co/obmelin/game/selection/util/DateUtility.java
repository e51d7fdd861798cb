/*
 * Converts between Date and text and builds calendars, taking the current time from a swappable
 * static delegate. getCurrentDate, getCurrentDateString and getTokyoCalendar() read the time
 * through that shared delegate; setCurrentDateDelegate replaces it for the whole JVM, and
 * resetCurrentDateDelegate restores the system clock. The plain conversions use the JVM default
 * time zone, while the "local" methods and getTokyoCalendar fix Asia/Tokyo.
 */
package jp.co.obmelin.game.selection.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtility {

	public static final String DATE_FORMAT_STRING_YYYYMMDD = "yyyy/MM/dd";
	public static final String DATE_FORMAT_STRING = "yyyy/MM/dd HH:mm:ss SSS";

	public static interface CurrentDateDelegate {
		Date getCurrentDate();
	}

	public static final CurrentDateDelegate SYSTEM_CURRENT_DATE_DELEGATE = new CurrentDateDelegate() {
		public Date getCurrentDate() {
			return new Date();
		}
	};

	/**
	 * Volatile, so a delegate set on one thread is seen by getCurrentDate calls on other threads.
	 */
	private static volatile CurrentDateDelegate currentDateDelegate = SYSTEM_CURRENT_DATE_DELEGATE;

	public static Date getCurrentDate() {
		return currentDateDelegate.getCurrentDate();
	}

	public static String getCurrentDateString() {
		// Formats with the default pattern in the JVM default zone, not in Tokyo time.
		return DateUtility.date2String(currentDateDelegate.getCurrentDate());
	}

	/**
	 * Affects every later caller in the JVM, not only the current thread; there is no null check,
	 * so callers must pass a non-null delegate.
	 */
	public static void setCurrentDateDelegate(CurrentDateDelegate newDelegate) {
		currentDateDelegate = newDelegate;
	}

	public static void resetCurrentDateDelegate() {
		currentDateDelegate = SYSTEM_CURRENT_DATE_DELEGATE;
	}

	/**
	 * 渡されたDate型を日付文字列に変換する
	 *
	 * @param date
	 * @return 変換された日付文字列、変換前の日付がnullの場合はnull
	 */
	public static String date2String(Date date) {
		return date == null ? null : DateUtility.date2String(date, DATE_FORMAT_STRING);
	}

	/**
	 * 渡されたDate型を指定したフォーマットで日付文字列に変換する
	 *
	 * @param date 日付 format 日付フォーマット文字列
	 * @return 変換された日付文字列、日付またはフォーマットがnullの場合はnull
	 */
	public static String date2String(Date date, String format) {

		String dateStr = null;
		if (date != null && format != null) {
			// A new formatter is created on each call because SimpleDateFormat keeps mutable
			// state; it formats in the JVM default zone.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			dateStr = formatter.format(date);
		}
		return dateStr;
	}


	/**
	 * 渡された日付文字列をDate型に変換する
	 *
	 * @param dateStr 日付文字列
	 * @return 変換されたDate型、変換前の日付がnullの場合はnull
	 * @throws ParseException
	 */
	public static Date string2Date(String dateStr) throws ParseException {
		return DateUtility.string2Date(dateStr, DATE_FORMAT_STRING);
	}

	public static Date string2Date(String dateStr, String format) throws ParseException {

		Date date = null;
		if (dateStr != null && format != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			// Throws ParseException when the start of the text does not match; parse(String)
			// ignores characters left over after a match.
			date = formatter.parse(dateStr);
		}
		return date;
	}

	public static Date string2DateOrSysException(String dateStr) {
		try {
			return DateUtility.string2Date(dateStr);
		} catch (ParseException e) {
			// Turns the checked exception into an unchecked one that carries neither the original
			// message nor its cause.
			throw new org.apache.http.ParseException();
		}
	}

	public static Date localString2Date(String dateStr) throws ParseException {
		return DateUtility.localString2Date(dateStr, DATE_FORMAT_STRING);
	}

	public static Date localString2Date(String dateStr, String format) throws ParseException {

		Date date = null;
		if (dateStr != null && format != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			// A fixed Asia/Tokyo zone makes the same text parse to the same instant on any server.
			TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
			formatter.setTimeZone(timeZone);
			date = formatter.parse(dateStr);
		}
		return date;
	}

	// 東京タイムゾーンで日付文字列に変換する
	public static String date2LocalDateString(Date date) {
		String dateStr;
		if (date == null) {
			dateStr = null;
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_STRING);
			TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
			formatter.setTimeZone(timeZone);
			dateStr = formatter.format(date);
		}
		return dateStr;
	}

	public static String date2LocalDateString(Date date, String format) {
		String dateStr;
		if (date == null) {
			dateStr = null;
		} else {
			// Unlike date2String(date, format), this method does not check for a null format
			// before passing it to the SimpleDateFormat constructor.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
			formatter.setTimeZone(timeZone);
			dateStr = formatter.format(date);
		}
		return dateStr;
	}

	/**
	 * 日時の差分を時単位で取得<br>
	 * 分／秒／ミリ秒を切り捨てて計算
	 *
	 * @param dt1
	 * @param dt2
	 * @return dt1からdt2を引いた差分
	 * @exception なし
	 */
	public static long differenceHour(Date dt1, Date dt2) {

		// Truncation uses the JVM default zone: dt1 10:59 and dt2 09:01 become 10:00 and 09:00,
		// giving 1; swapping them gives -1.
		Calendar cal01 = Calendar.getInstance();
		cal01.setTime(dt1);
		cal01.set(Calendar.MINUTE, 0);
		cal01.set(Calendar.SECOND, 0);
		cal01.set(Calendar.MILLISECOND, 0);

		Calendar cal02 = Calendar.getInstance();
		cal02.setTime(dt2);
		cal02.set(Calendar.MINUTE, 0);
		cal02.set(Calendar.SECOND, 0);
		cal02.set(Calendar.MILLISECOND, 0);

		Date startTime = cal01.getTime();
		Date finishTime = cal02.getTime();
		// Divides the millisecond gap by 1000, 60 and 60; 7,200,000 ms gives 2.
		return (((startTime.getTime() - finishTime.getTime()) / 1000) / 60) / 60;
    }

	/**
	 *
	 *
	 * <p><b>因果系列</b>
	 * <ul>
	 * <li>原因
	 * <dl>
	 * </dl>
	 * </li>
	 * <li>結果
	 * <dl>
	 * <dt><b>戻り値：</b></dt>
	 * <dd>現在日付の東京タイムゾーン状態のカレンダーオブジェクト</dd>
	 * </dl>
	 * </li>
	 * </ul>
	 * </p>
	 */
	public static Calendar getTokyoCalendar() {

		// Reads the time through the delegate, so replacing the delegate also changes the time in
		// this calendar.
		return getTokyoCalendar(DateUtility.getCurrentDate());
	}

	/**
	 *
	 *
	 * <p><b>因果系列</b>
	 * <ul>
	 * <li>原因
	 * <dl>
	 * <dt><b>dt：</b></dt>
	 * <dd>任意の日付</dd>
	 * </dl>
	 * </li>
	 * <li>結果
	 * <dl>
	 * <dt><b>戻り値：</b></dt>
	 * <dd>任意日付の東京タイムゾーン状態のカレンダーオブジェクト</dd>
	 * </dl>
	 * </li>
	 * </ul>
	 * </p>
	 */
	public static Calendar getTokyoCalendar(Date dt) {

		// 東京タイムゾーン状態のgregoriancalendarを生成
		GregorianCalendar tokyoCal = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo"));
		tokyoCal.setTime(dt);

		return tokyoCal;
	}
}
