/*
 * Fetches a document over HTTP as text, parses the text into a DOM, and reads the first matching
 * element's text or attribute. A failed fetch or parse is logged and returns null, so each step's
 * result must be checked before the next; the lookups return "" when the tag is absent.
 */
package jp.ixmevo.android.kodokunatatakai.common.specialbanner;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * スペシャルバナーの XML を取得して読む
 */
public class XMLParser
{
    /**
     * @param url XML の URL
     * @return 本文 (取得できない場合は null)
     */
    public String getXmlFromUrl(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads until read reports -1 at end of stream, copying only the len bytes filled each
            // time.
            while ((len = input.read(buffer)) > -1)
            {
                baos.write(buffer, 0, len);
            }
            input.close();
            // The whole body is decoded as UTF-8, whatever charset the response declares.
            return baos.toString("UTF-8");
        }
        catch (Exception e)
        {
            // Any failure, including an HTTP error status that makes getInputStream throw, is
            // logged with the URL and reported as null.
            Log.e("XMLParser", "getXmlFromUrl " + url, e);
            return null;
        }
        finally
        {
            // Runs on success and on failure; connection stays null only when opening the URL
            // threw first.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * @return DOM (読めない場合は null)
     */
    public Document getDomElement(String xml)
    {
        try
        {
            // A null xml makes the StringReader constructor throw, so a null from getXmlFromUrl
            // also ends here as null.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            Log.e("XMLParser", "getDomElement", e);
            return null;
        }
    }

    /**
     * @return item の最初の tag 要素の文字列 (無い場合は "")
     */
    public String getValue(Element item, String tag)
    {
        NodeList list = item.getElementsByTagName(tag);
        // Only the first match at any depth under item counts; its text, including that of nested
        // elements, is trimmed.
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
    }

    /**
     * @return item の最初の tag 要素の attribute 属性 (無い場合は "")
     */
    public String getAttributeValue(Element item, String tag, String attribute)
    {
        NodeList list = item.getElementsByTagName(tag);
        // getAttribute gives an empty string for a missing attribute, so a missing tag and a
        // missing attribute both yield "".
        return list.getLength() > 0 ? ((Element) list.item(0)).getAttribute(attribute) : "";
    }
}
