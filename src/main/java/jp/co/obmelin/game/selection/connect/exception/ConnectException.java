/*
 * Unchecked connection-failure exception outside the message-list tree; it carries a plain text
 * message and/or cause through the four usual RuntimeException constructors.
 */
package jp.co.obmelin.game.selection.connect.exception;

/**
 * 接続異常クラス
 */
public class ConnectException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Leaves both message and cause null.
     */
    public ConnectException() {
    }

    public ConnectException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectException(Throwable throwable) {
        super(throwable);
    }

    public ConnectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
