/*
 * Shared constants for API calls: request-type codes, the scheme, host and path parts of the URL,
 * endpoint names, the OS type parameter and its value, and the JSON keys used in request and
 * response bodies.
 */
package jp.co.obmelin.game.selection.api;

/**
 * 通信や定数のユーティリティ
 */
public class ConnectConstants {
	
	// リクエストの種類
	public static final int CONNECTTYPE_GET = 1;
	/**
	 * These codes are passed to GetJson.getJson to choose the request kind; GetApplicationList
	 * uses CONNECTTYPE_GET.
	 */
	public static final int CONNECTTYPE_POST = 2;
	public static final int CONNECTTYPE_MULTIPART = 3;

	// 接続先
	public static final String HTTPS_VAL = "https";
	public static final String HTTP_VAL = "http";
	public static final String DOMAIN = "api-host.example";
	public static final String API = "api";

	// API PARAM
	public static final String OS_TYPE = "osType";

	// API定数
	//　bootNotifyAPI
	public static final String BOOT_NOTIFY = "bootNotify";

	// getApplicationListAPI
	public static final String GET_APPLICATION_LIST = "getApplicationList";

	// conversionAPI
	public static final String CONVERSION = "conversion";

	// OS_TYPE 値
	public static final String OS_TYPE_ANDROID = "ANDROID";

	// JSONにアクセスするキー
	// APIのREQUEST
	public static final String J_APPLICATIONID_ARRAY = "applicationIdArray";
	/**
	 * Request keys for the JSON body sent to the API.
	 */
	public static final String J_UIID = "uiid";
	public static final String J_APPLICATION_ID = "applicationId";
	public static final String J_CONVERSION = "conversion";
	
	// APIのRESPONSE
	public static final String J_RESPONSE = "response";
	/**
	 * Keys read from each element of the response array; GetApplicationList gives a missing key an
	 * empty string or false.
	 */
	public static final String J_BUNDLE_ID = "bundleId";
	public static final String J_DISABLE_FLAG = "disableFlag";
	public static final String J_URL_SCHEME = "urlScheme";
	public static final String J_IS_CONVERSION = "isConversion";
	
}
