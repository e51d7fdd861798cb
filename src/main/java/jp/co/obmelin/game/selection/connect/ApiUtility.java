/*
 * Runs an API-specific callback, and turns the status of an API's JSON reply into typed
 * exceptions. execute calls the callback and returns its result. If the callback throws, execute
 * catches it, builds a joined message text for the five listed exception types, and returns null.
 * checkApiStatus returns normally when status is missing, empty or not 1–4. For 1–4 it turns a
 * nested object's key/message entries into MessageKeyValuePair items and throws the exception for
 * that status.
 */
package jp.co.obmelin.game.selection.connect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.obmelin.game.selection.connect.exception.ApiBizException;
import jp.co.obmelin.game.selection.connect.exception.ApiInputException;
import jp.co.obmelin.game.selection.connect.exception.ApiMaintenanceException;
import jp.co.obmelin.game.selection.connect.exception.ApiSysException;
import jp.co.obmelin.game.selection.connect.exception.TwitterApiHttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API共通処理
 */
public class ApiUtility {
    /**
     * コンストラクタ
     */
    private ApiUtility() {
    }

    /**
     * API固有の処理を実行する
     *
     * @param call 実行処理
     * @return 実行処理の戻り値
     */
    public static<T> T execute(ApiCallback<T> call) {
        // result stays null unless call.execute() returns normally. Every Throwable from the
        // callback is caught below, so callers get null on any failure and never see an exception.
        T result = null;
        try {
            result = call.execute();
        } catch (ApiInputException aie) {
            // 入力例外
            List<MessageKeyValuePair> messageList = aie.getMessages();
            String message = null;
            for (int i = 0; i < messageList.size(); i++) {
                MessageKeyValuePair messageKeyValuePair = messageList
                        .get(i);
                String mes = messageKeyValuePair.getMessage();
                // Each later message is put in front of the text built so far, joined by a
                // full-width slash.
                if (i >= 1) {
                    message = mes + "／" + message;
                } else {
                    message = mes + message;
                }
            }
        } catch (ApiBizException abe) {
            // ビジネス例外
            List<MessageKeyValuePair> messageList = abe.getMessages();
            // Starting from an empty string, messages A, B and C become "A", then "B／A", then
            // "C／B／A", so the joined text runs from the last message back to the first.
            String message = "";
            for (int i = 0; i < messageList.size(); i++) {
                MessageKeyValuePair messageKeyValuePair = messageList
                        .get(i);
                String mes = messageKeyValuePair.getMessage();
                if (i >= 1) {
                    message = mes + "／" + message;
                } else {
                    message = mes + message;
                }
            }
        } catch (ApiSysException ase) {
            // システム例外
            List<MessageKeyValuePair> messageList = ase.getMessages();
            // Same reverse-order join as for business exceptions.
            String message = "";
            for (int i = 0; i < messageList.size(); i++) {
                MessageKeyValuePair messageKeyValuePair = messageList
                        .get(i);
                String mes = messageKeyValuePair.getMessage();
                if (i >= 1) {
                    message = mes + "／" + message;
                } else {
                    message = mes + message;
                }
            }

        } catch (ApiMaintenanceException ame) {
            // メンテナンス中例外
            List<MessageKeyValuePair> messageList = ame.getMessages();
            // Same reverse-order join, for the maintenance exception's messages.
            String message = "";
            for (int i = 0; i < messageList.size(); i++) {
                MessageKeyValuePair messageKeyValuePair = messageList
                        .get(i);
                String mes = messageKeyValuePair.getMessage();
                if (i >= 1) {
                    message = mes + "／" + message;
                } else {
                    message = mes + message;
                }
            }
        } catch (TwitterApiHttpException tw) {
            // twitter系共通例外
            List<MessageKeyValuePair> messageList = tw.getMessages();
            // Same reverse-order join, for the Twitter HTTP exception's messages.
            String message = "";
            for (int i = 0; i < messageList.size(); i++) {
                MessageKeyValuePair messageKeyValuePair = messageList
                        .get(i);
                String mes = messageKeyValuePair.getMessage();
                if (i >= 1) {
                    message = mes + "／" + message;
                } else {
                    message = mes + message;
                }
            }

        } catch (Throwable e) {

        }
        // Reached after success or after any caught exception; in the second case result is still
        // null.
        return result;
    }

    /**
     * JSONデータ内に含まれる status を判定します。
     * 対象のstatusに含まれるJSONデータは、Keyとメッセージの連想配列です。
     * {
     * "NIS001":"example message::",
     * "NIS002":"example message::",
     * "NIS003":"example message::"
     * }
     * 対象のstatusに含まれるJSONデータをもとにメッセージリストを生成し、以降のAPI処理を中断します。
     * 入力（1）、ビジネス（2）、システム（3）、メンテナンス（4）の各statusに応じた例外を送出します。
     *
     * @param jObject このAPIレスポンスのJSONデータ
     * @throws JSONException statusに対応するJSONデータが取得できない場合
     */
    public static void checkApiStatus(JSONObject jObject) throws JSONException {
        // Filled only inside a status branch, and always handed to the exception that branch
        // throws.
        List<MessageKeyValuePair> list = new ArrayList<MessageKeyValuePair>();
        // The null default makes a missing status key come back as null, so the check below can
        // treat it like an empty one.
        String status = jObject.optString("status", null);

        // No status means no error. A status that is not 1, 2, 3 or 4 also falls past every branch
        // and returns normally.
        if (null == status || "".equals(status)) {
            return;

        } else if ("1".equals(status)) {

            // getJSONObject throws JSONException when this nested value is absent or is not an
            // object, so that case surfaces as JSONException, not ApiInputException.
            JSONObject resultObject = jObject.getJSONObject("");
            // ResultObjectのキーを全て取得
            Iterator<?> itr = resultObject.keys();
            while (itr.hasNext()) {
                // Each key becomes the message id and its value's string form becomes the message,
                // one pair per key.
                String key = (String) itr.next();
                MessageKeyValuePair pair = new MessageKeyValuePair();

                pair.setMessageid(key);
                pair.setMessage(resultObject.optString(key));
                list.add(pair);
            }
            // 入力例外
            throw new ApiInputException(list);
        } else if ("2".equals(status)) {

            // Same collection as for status 1; the pairs go into ApiBizException.
            JSONObject resultObject = jObject.getJSONObject("");
            // ResultObjectのキーを全て取得
            Iterator<?> itr = resultObject.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                MessageKeyValuePair pair = new MessageKeyValuePair();

                pair.setMessageid(key);
                pair.setMessage(resultObject.optString(key));
                list.add(pair);
            }
            // ビジネス例外
            throw new ApiBizException(list);
        } else if ("3".equals(status)) {

            // Same collection as for status 1; the pairs go into ApiSysException.
            JSONObject resultObject = jObject.getJSONObject("");
            // ResultObjectのキーを全て取得
            Iterator<?> itr = resultObject.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                MessageKeyValuePair pair = new MessageKeyValuePair();

                pair.setMessageid(key);
                pair.setMessage(resultObject.optString(key));
                list.add(pair);
            }
            // システム例外
            throw new ApiSysException(list);
        } else if ("4".equals(status)) {

            // Same collection as for status 1; the pairs go into ApiMaintenanceException.
            JSONObject resultObject = jObject.getJSONObject("");
            // ResultObjectのキーを全て取得
            Iterator<?> itr = resultObject.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                MessageKeyValuePair pair = new MessageKeyValuePair();

                pair.setMessageid(key);
                pair.setMessage(resultObject.optString(key));
                list.add(pair);
            }
            // メンテナンス中例外
            throw new ApiMaintenanceException(list);
        }
    }
}
