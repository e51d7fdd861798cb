/*
 * Unchecked HTTP timeout exception carrying a text message and/or cause. It shares its simple name
 * with java.net.http.HttpTimeoutException, so imports must pick this package's class.
 */
package jp.co.obmelin.game.selection.connect.exception;

/**
 * Http タイムアウト異常クラス
 * 
 */
public class HttpTimeoutException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpTimeoutException() {
    }

    public HttpTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    public HttpTimeoutException(Throwable throwable) {
        super(throwable);
    }

    public HttpTimeoutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
