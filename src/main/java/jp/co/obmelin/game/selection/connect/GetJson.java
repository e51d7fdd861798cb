/*
 * Sends one HTTP request to an API server and parses the reply body as a JSON object. getJson
 * picks GET, form POST or multipart POST from connectType and builds the URL from the Uri.Builder.
 * It sets fixed headers and headers from the RequestHeaderContainer, then writes any body through
 * writeRequestBody or writeMultiPartRequestBody. It reads only a 200 reply, unzipping it when
 * isGzip finds gzip through getHeaderValues. Failures after the URL is built leave as
 * HttpTimeoutException or HttpException, and the reader and connection are closed on every path.
 */
package jp.co.obmelin.game.selection.connect;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jp.co.obmelin.game.selection.api.ConnectConstants;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpTimeoutException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIサーバーへのリクエスト、レスポンスを行うユーティリティクラス
 *
 */
public class GetJson {

    /**
     * Tag passed to Log.i when the reply's Content-Encoding is logged.
     */
    public static final String LOG_TAG = "GameSelection";

    /**
     * Must match the boundary in the multipart Content-Type header; a field value or file that
     * contains this text would split the body in the wrong place.
     */
    private static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";
    /**
     * Closing delimiter written after the file bytes: CRLF, two dashes, the boundary, two dashes,
     * CRLF.
     */
    private static final String END_BOUNDARY = "\r\n--" + BOUNDARY + "--"
            + "\r\n";

    /**
     * APIのリクエストを行い、レスポンスデータをJSON変換します。
     * connectType : 1の場合、GETでAPIを取得します。
     * connectType : 1以外の場合、POSTでAPIを取得します
     *
     * @param builder
     * @param postData
     * @param connectType
     * @param mRequestHeaderContainer
     * @return
     * @throws JSONException
     * @throws UnsupportedEncodingException
     * @throws HttpUnExpectedStatusException
     * @throws HttpException
     * @throws Exception
     */
    public static JSONObject getJson(Uri.Builder builder, Map<String, String> postData,
                                     int connectType, RequestHeaderContainer mRequestHeaderContainer) throws JSONException, UnsupportedEncodingException,
            HttpUnExpectedStatusException, HttpException, Exception {
        // Passes null for the file name and path, so a multipart connectType is turned into POST
        // by the full overload.
        return getJson(builder, postData, connectType, null, null, mRequestHeaderContainer);
    }

    /**
     * APIのリクエストを行い、レスポンスデータをJSON変換します。
     * connectType : 1=GET、2=POST、3=マルチパート（ファイル指定なしの場合はPOST）
     *
     * @param connectType
     * @return
     * @throws JSONException
     * @throws UnsupportedEncodingException
     * @throws Exception
     */
    public static JSONObject getJson(Uri.Builder builder,
                                     Map<String, String> postData, int connectType, String fileName,
                                     String fileUri, RequestHeaderContainer requestHeaderContainer) throws JSONException,
            UnsupportedEncodingException, Exception {

        // Without a file path there is nothing to upload, so multipart falls back to a form POST;
        // a fileName alone does not keep multipart.
        if (connectType == ConnectConstants.CONNECTTYPE_MULTIPART && fileUri == null) {
            connectType = ConnectConstants.CONNECTTYPE_POST;
        }

        String urlString = null;
        if (connectType == ConnectConstants.CONNECTTYPE_GET) {

            // For GET every postData entry goes into the query string. postData must be non-null
            // here, because a NullPointerException at this point is thrown before the try and is
            // not wrapped.
            for (Map.Entry<String, String> pair : postData.entrySet()) {
                String key = pair.getKey();
                String value = pair.getValue();
                builder.appendQueryParameter(key, value);
            }
            urlString = builder.build().toString();
        } else if (connectType == ConnectConstants.CONNECTTYPE_POST) {

            // POST and multipart use the builder's URL as it is and send postData in the body
            // instead.
            urlString = builder.build().toString();
        } else if (connectType == ConnectConstants.CONNECTTYPE_MULTIPART) {
            urlString = builder.build().toString();
        } else {
            // Any other connectType, such as 0, is rejected before a connection is opened. This
            // exception is thrown outside the try, so it is not wrapped in HttpException.
            throw new IllegalArgumentException(
                    "connectType must 1 or 2 or 3.");
        }

        LogUtility.debug("指定したURL：" + urlString);

        HttpURLConnection conn = null;
        BufferedReader br = null;
        try {
            String jsonStr = "";

            URL url = new URL(urlString);
            // openConnection does not connect yet, so the headers and request method below can
            // still be set.
            conn = (HttpURLConnection) url.openConnection();

            // リクエスト時HTTPHeader情報
            conn.setRequestProperty("Accept",
                    "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            conn.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
            conn.setRequestProperty("Accept-Language", "ja,en-US;q=0.8,en;q=0.6");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Cache-Control", "max-age=0");
            conn.setRequestProperty("User-Agent",
                    "CPSDK Android-Client Chrome/15.0.874.106 Safari/535.2");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");

            if (connectType == ConnectConstants.CONNECTTYPE_MULTIPART) {
                // Carries BOUNDARY so the server can find the part delimiters that
                // writeMultiPartRequestBody writes.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            }

            // リクエストトリガーが有効な場合はヘッダに含む
            if (requestHeaderContainer.isXrequestTrigger()) {
                // The container is first used on the line above. A null container throws
                // NullPointerException there, and the Throwable clause wraps it as HttpException.
                conn.setRequestProperty("X-Request-Trigger", String.valueOf(requestHeaderContainer.getRequestTrigger()));
            }

            conn.setRequestProperty("X-Cpsdk-Version", String.valueOf(requestHeaderContainer.getSdkVersion()));
            conn.setRequestProperty("X-Application-PackageName", String.valueOf(requestHeaderContainer.getAppPackageName()));
            // Sends the container's count plus one, e.g. a count of 0 is sent as "1". The
            // container itself is not changed here.
            conn.setRequestProperty("Api-Request-Count", String.valueOf(requestHeaderContainer.getRequestCnt() + 1));
            /*
             * connectTypeによって処理を分岐させます。
             */

            if (connectType == ConnectConstants.CONNECTTYPE_GET) {

                // GET送信
                conn.setRequestMethod("GET");

            } else {

                // POST送信
                conn.setRequestMethod("POST");

                // 出力可能に設定
                conn.setDoOutput(true);

                // The stream is closed in finally even if writing fails; close errors are ignored
                // so they cannot hide a write error.
                OutputStream os = null;
                try {
                    // Getting the output stream opens the connection, so every header and the
                    // method must already be set by this point.
                    os = conn.getOutputStream();
                    if (connectType == ConnectConstants.CONNECTTYPE_POST) {
                        writeRequestBody(os, postData);

                    } else if (connectType == ConnectConstants.CONNECTTYPE_MULTIPART) {
                        writeMultiPartRequestBody(os, postData, fileName,
                                fileUri);
                    }
                    os.flush();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // After a POST body has been written the connection is already open and this call has
            // no effect; for GET it opens the connection.
            conn.connect();

            // Blocks until the server replies; only 200 leads to a parsed result.
            int statusCode = conn.getResponseCode();
            LogUtility.debug("statusCode:" + statusCode);
            // The initial value is never used; the 200 case overwrites it before reading.
            boolean isGzip = true;
            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    // responseによる処理の分岐
                    isGzip = isGzip(conn);
                    // Logged only; the gzip decision comes from isGzip above.
                    String contentEncoding = conn.getHeaderField("Content-Encoding");
                    Log.i(LOG_TAG, "contentEncoding:" + contentEncoding);
                    // 接続に成功

                    if (isGzip) {
                        InputStream inputStream = conn.getInputStream();
                        // GZIPInputStream reads the gzip header when it is built, so a body that
                        // is not really gzip fails here with an IOException, which ends as
                        // HttpException.
                        GZIPInputStream gzipIputStream = new GZIPInputStream(
                                inputStream);

                        br = new BufferedReader(new InputStreamReader(
                                gzipIputStream, "UTF-8"));

                    }else{
                        InputStream inputStream = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    }

                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    // readLine strips line endings, so lines are joined with no separator, e.g.
                    // "{\"a\":" and "1}" become "{\"a\":1}".
                    while (null != (line = br.readLine())) {
                        sb.append(line);
                    }
                    jsonStr = sb.toString();

                    LogUtility.debug("JSON value = " + jsonStr);

                    // A body that is not a JSON object throws JSONException, which the Throwable
                    // clause wraps as HttpException.
                    return new JSONObject(jsonStr);
                // These exceptions are thrown inside the try, so the Throwable clause catches
                // them, and callers receive HttpException wrapping them.
                case HttpURLConnection.HTTP_NOT_FOUND:
                    throw new HttpUnExpectedStatusException("データがありません。");
                default:
                    throw new HttpUnExpectedStatusException("通信系のエラー");
            }

        } catch (SocketTimeoutException e) {
            // Checked before the general clause so timeouts keep their own exception type; an
            // exception thrown from this catch is not caught by the next one.
            throw new HttpTimeoutException(e);
        } catch (Throwable t) {
            // Covers everything else, including the status exceptions above, IO errors and JSON
            // parse errors.
            throw new HttpException(t);
        } finally {
            // The reader is closed before the connection is dropped, and close errors are ignored.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * リクエストを作成します。
     *
     * @param outputStream
     * @param postData
     * @throws IOException
     */
    private static void writeRequestBody(OutputStream outputStream,
                                         Map<String, String> postData) throws IOException {
        // Builds an urlencoded form body such as "k1=v1&k2=v2".
        StringBuilder postText = new StringBuilder();
        int cnt = 0;
        for (Map.Entry<String, String> pair : postData.entrySet()) {
            String name = pair.getKey();
            String value = pair.getValue();
            // cnt counts the entries written so far, so "&" goes only between entries, never
            // before the first.
            if (cnt != 0) {
                postText.append("&");
            }
            // 値はフォームエンコードする("&applicationIdArray="で連結された値は同名パラメータの並びのまま)
            postText.append(name + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8")
                    .replace("%26" + name + "%3D", "&" + name + "="));
            cnt++;
        }
        // getBytes uses the platform default charset for the whole body.
        outputStream.write(postText.toString().getBytes());

    }

    /**
     * マルチパートのリクエストデータを書き込みます。
     * （マルチパートファイルアップロード実行に使用）
     *
     * @param os
     * @param postData
     * @param fileName
     * @param fileUri
     * @throws IOException
     */
    private static void writeMultiPartRequestBody(OutputStream os,
                                                  Map<String, String> postData, String fileName, String fileUri)
            throws IOException {
        // fileUri is treated as a filesystem path; only its last segment is sent as the filename.
        File file = new File(fileUri);
        // Opens with the first boundary line. Each field part below ends with another boundary
        // line, so the file part always follows a boundary.
        StringBuilder postText = new StringBuilder("--" + BOUNDARY + "\r\n");
        for (Map.Entry<String, String> pair : postData.entrySet()) {
            String name = pair.getKey();
            String value = pair.getValue();
            // Each field becomes a Content-Disposition line, a blank line, the raw value, then the
            // next boundary; values are not escaped.
            postText.append("Content-Disposition: form-data; name=\"" + name
                    + "\"\r\n").append("\r\n").append(value).append("\r\n")
                    .append("--" + BOUNDARY).append("\r\n");
        }

        postText.append(

                "Content-Disposition: form-data; name=\"" + fileName
                        + "\"; filename=\"" + file.getName() + "\"\r\n")
                .append("Content-Type: " + "image/*" + "\r\n\r\n");

        os.write(postText.toString().getBytes());
        // The whole file is read into memory before it is written.
        os.write(getFileBytes(file));
        os.write(END_BOUNDARY.getBytes());
    }

    /**
     * ファイルの内容をバイト配列として読み込みます。
     *
     * @param file
     * @return
     * @throws IOException
     */
    private static byte[] getFileBytes(File file) throws IOException {

        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies the file in chunks of 10 bytes.
        byte[] buf = new byte[10];
        try {
            fis = new FileInputStream(file);
            int len;
            // read returns -1 only at end of file and at least one byte otherwise, because the
            // buffer is not empty, so the loop stops only at end of file.
            while ((len = fis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // all the data read.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return bos.toByteArray();
    }

    /**
     * レスポンスがGzip化されているかを判定します。
     *
     * @param conn
     * @return
     */
    public static boolean isGzip(HttpURLConnection conn) {

        boolean isGzip = false;

        // A lowercase name is fine because getHeaderValues matches names ignoring case.
        List<String> contentEncodings = getHeaderValues(conn,
                "content-encoding");
        if (contentEncodings != null) {
            for (int i = 0; i < contentEncodings.size(); i++) {
                // Each header value is compared whole and ignoring case, so "GZIP" matches; the
                // first match ends the search.
                if (contentEncodings.get(i).equalsIgnoreCase("gzip")) {
                    isGzip = true;
                    break;
                }
            }
        }
        return isGzip;
    }

    /**
     * 指定した名前のHTTPヘッダの値を取得します（大文字小文字を区別しない）。
     *
     * @param conn
     * @param key
     * @return
     */
    public static List<String> getHeaderValues(HttpURLConnection conn,
                                               String key) {

        List<String> values = null;

        // A header map can hold a null key for the status line; equalsIgnoreCase(null) returns
        // false, so that entry is skipped.
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            String headerName = entry.getKey();

            if (key.equalsIgnoreCase(headerName)) {
                // Returns the first header whose name matches, ignoring case.
                values = headerFields.get(headerName);
                break;
            }
        }
        // Null when no header has that name, which isGzip treats as not gzip.
        return values;
    }
}
