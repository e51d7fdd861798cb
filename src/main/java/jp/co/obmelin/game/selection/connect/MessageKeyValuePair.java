/*
 * Holds one message ID and message text from an API status. The ID can only be set here, while the
 * text can be read and written.
 */
package jp.co.obmelin.game.selection.connect;

/**
 * APIのstatusに含まれるメッセージIDとメッセージの組
 */
public class MessageKeyValuePair {

    private String messageid;
    private String message;

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
