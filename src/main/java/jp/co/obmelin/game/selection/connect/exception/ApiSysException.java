/*
 * Concrete system-error exception in the system branch, caught by any ApiBaseSysException handler;
 * its message list is forwarded unchanged.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

/**
 * API システム異常クラス
 * 
 */
public class ApiSysException extends ApiBaseSysException {

    private static final long serialVersionUID = 1L;

    public ApiSysException(List<MessageKeyValuePair> messages) {
        super(messages);
    }
}
