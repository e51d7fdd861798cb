/*
 * Abstract system-error branch of the API exception tree; maintenance, system and Twitter HTTP
 * errors extend it and pass their messages upward.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * API システム異常親クラス
 * 
 */
public abstract class ApiBaseSysException extends ApiBaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiBaseSysException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
