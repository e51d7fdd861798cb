/*
 * Sends a uiid and an application-id list string to the conversion web API and returns the uiid
 * from the reply. conversion builds the parameter map. getDataAndParse posts it over HTTPS to
 * DOMAIN under the API path, lets ApiUtility check the status, and copies the uiid field into a
 * ConversionEntity.
 */
package jp.co.obmelin.game.selection.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.connect.ApiUtility;
import jp.co.obmelin.game.selection.connect.GetJson;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.entity.ConversionEntity;

import org.json.JSONObject;

public class Conversion {

	/**
	 * conversionAPI
	 * 
	 * @param uiid
	 * @param appListCvs
	 * @return ConversionEntity
	 * @throws HttpUnExpectedStatusException 
	 * @throws HttpException 
	 * @throws Exception 
	 */
	public static ConversionEntity conversion(String uiid, String appListCvs, RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {
		Map<String, String> params = new HashMap<String, String>();

		// appListCvs is sent as a single string value under the array key, so the caller must
		// format the id list before this call.
		params.put(ConnectConstants.J_APPLICATIONID_ARRAY, appListCvs);
		params.put(ConnectConstants.J_UIID, uiid);

		return getDataAndParse(params, r);
	}

	private static ConversionEntity getDataAndParse(Map<String, String> params, RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {
		// Pathの作成
		Uri.Builder builder = new Uri.Builder();

		builder.scheme(ConnectConstants.HTTPS_VAL)
		.encodedAuthority(ConnectConstants.DOMAIN)
		.path(ConnectConstants.API + "/" + ConnectConstants.CONVERSION);
		JSONObject jObject = GetJson.getJson(builder, params, ConnectConstants.CONNECTTYPE_POST, r);

		ApiUtility.checkApiStatus(jObject);

		// getString throws JSONException if the reply lacks the uiid field, so the call fails
		// rather than returning an empty entity.
		String uiid = jObject.getString(ConnectConstants.J_UIID);

		ConversionEntity entity = new ConversionEntity();

		entity.setUiid(uiid);

		return entity;
	}
}
