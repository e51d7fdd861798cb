/*
 * Concrete input-error exception in the business branch, so a handler catching ApiBaseBizException
 * also receives it; messages pass through unchanged.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * API 入力異常クラス
 * 
 */
public class ApiInputException extends ApiBaseBizException {

    private static final long serialVersionUID = 1L;

    public ApiInputException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
