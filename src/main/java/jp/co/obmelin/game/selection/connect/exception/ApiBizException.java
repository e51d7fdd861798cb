/*
 * Concrete business-error exception that adds nothing of its own and forwards its message list to
 * ApiBaseBizException.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * API 業務異常クラス
 * 
 */
public class ApiBizException extends ApiBaseBizException {

    private static final long serialVersionUID = 1L;

    public ApiBizException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
