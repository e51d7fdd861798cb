/*
 * Unchecked base for every API exception here, carrying a list of message key/value pairs in place
 * of a text message.
 */
package jp.co.obmelin.game.selection.connect.exception;

import java.util.List;

import jp.co.obmelin.game.selection.connect.MessageKeyValuePair;

public abstract class ApiBaseRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private List<MessageKeyValuePair> messages;

    public ApiBaseRuntimeException(List<MessageKeyValuePair> messages) {

        // The list is stored as given, not copied, and null is kept as null; Throwable's own
        // message stays null because nothing is passed to super.
        this.messages = messages;
    }

    public List<MessageKeyValuePair> getMessages() {
        return messages;
    }
}
