package jp.co.obmelin.game.selection.connect;

/**
 * APIコール後のJSONデータを元に実行処理を行うインターフェースクラス
 *
 * @param <T>
 */
public interface ApiCallback<T> {

    /**
     * JSONデータを元にDTOとして各APIのレスポンスデータを作成します。
     *
     * @return JSONデータを元にして生成されるDTO
     * @throws Exception その他例外
     */
    public T execute() throws Exception;

}
