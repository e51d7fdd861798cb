/*
 * Signals a failed Twitter API HTTP response as a system error, so ApiBaseSysException handlers
 * catch it alongside maintenance and system errors.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * Twitter APIのHTTP応答異常クラス
 */
public class TwitterApiHttpException extends ApiBaseSysException {

    private static final long serialVersionUID = 1L;

    public TwitterApiHttpException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
