/*
 * Checked exception for errors raised in callback subclasses, with an optional message.
 */
package com.lanvanex.konect.sdk;

/*
 * コールバック子クラスで何かエラーが起こったときの例外
 */
public class KonectCallbackException extends Exception {
    public KonectCallbackException(){}
    public KonectCallbackException(String message){
        super(message);
    }
}
