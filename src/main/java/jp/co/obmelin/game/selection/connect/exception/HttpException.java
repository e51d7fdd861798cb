/*
 * Unchecked exception that wraps the cause of an HTTP communication failure.
 */
package jp.co.obmelin.game.selection.connect.exception;

/**
 * Http 通信異常クラス
 * 
 */
public class HttpException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
