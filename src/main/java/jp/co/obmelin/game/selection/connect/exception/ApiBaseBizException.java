/*
 * Abstract business-error branch of the API exception tree; input and business exceptions extend
 * it and pass their message list straight up.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * API 業務異常親クラス
 * 
 */
public abstract class ApiBaseBizException extends ApiBaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ApiBaseBizException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
