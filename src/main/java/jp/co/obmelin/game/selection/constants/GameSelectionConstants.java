package jp.co.obmelin.game.selection.constants;

/**
 * Wall SDKで利用する定数群
 * 
 */
public class GameSelectionConstants {
	// ゲームセレクションWallの初回リクエストのトリガー
	public static final int GAME_SELECTION_FIRST_REQUEST_TRIGGER = 0;

	// ゲームセレクションWallの通常リクエストのトリガー
	public static final int GAME_SELECTION_REQUEST_TRIGGER = 1;

	// Pereferenceファイル
	public static final String GAME_SELECTION_PREFERENCE = "GSPreference";

	// CpSDKのバージョンネーム
	public static final String GAME_SELECTION_SDK_VERSION_NAME = "1.0.1";

	// CpSDKのバージョンコード
	public static final String GAME_SELECTION_SDK_VERSION = "2";

	// リトライ回数
	public static final int NUMBER_OF_RETRIES = 5;

	// ロード画面表示のHTMLのPass
	public static final String LOADING_HTML_URL = "https://sdk-content.example/html/wall/loading_and.html";

	// エラー発生時に表示するHTMLのURL
	public static final String ERROR_HTML_URL = "https://sdk-content.example/html/error/wall_error01_and.html";

	// ロード画面表示のASSETS内HTMLのPass
	public static final String LOADING_ASSETS_HTML_URL = "GameSelection_loading.html";

	// エラー発生時に表示するASSETS内HTML
	public static final String ERROR_ASSETS_HTML_URL = "GameSelection_wall_error01.html";

}
