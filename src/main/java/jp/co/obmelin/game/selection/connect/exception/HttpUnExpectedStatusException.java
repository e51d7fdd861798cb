/*
 * Unchecked exception for an HTTP response status the caller did not expect, carrying a text
 * message and/or cause instead of a message list.
 */
package jp.co.obmelin.game.selection.connect.exception;

/**
 * Http 想定外ステータス異常クラス
 * 
 */
public class HttpUnExpectedStatusException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpUnExpectedStatusException() {
    }

    public HttpUnExpectedStatusException(String detailMessage) {
        super(detailMessage);
    }

    public HttpUnExpectedStatusException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Wrapping the lower-level failure as the cause keeps its stack trace together with the status
     * description.
     */
    public HttpUnExpectedStatusException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }
}
