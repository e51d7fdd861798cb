/*
 * Fetches the application list from the API and turns it into an ApplicationListDto.
 * getApplicationList builds the query parameters and hands them to getDataAndParse. That method
 * builds the https URL, performs a GET through GetJson and checks the reply with
 * ApiUtility.checkApiStatus. It then maps each element of the "response" array to an
 * ApplicationListEntity, keeping the server's order.
 */
package jp.co.obmelin.game.selection.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.api.dto.ApplicationListDto;
import jp.co.obmelin.game.selection.connect.ApiUtility;
import jp.co.obmelin.game.selection.connect.GetJson;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetApplicationList {
	
	/**
	 * getApplicationList
	 * 
	 * @return ApplicationListDto
	 * @throws HttpUnExpectedStatusException 
	 * @throws HttpException 
	 * @throws Exception 
	 */
	public static ApplicationListDto getApplicationList(RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {

		Map<String, String> params = new HashMap<String, String>();

		// osType=ANDROID is the only parameter sent.
		params.put(ConnectConstants.OS_TYPE, ConnectConstants.OS_TYPE_ANDROID);

		return getDataAndParse(params, r);
	}

	private static ApplicationListDto getDataAndParse(Map<String, String> params, RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {

		// Pathの作成
		Uri.Builder builder = new Uri.Builder();

		// encodedAuthority takes the host as already encoded, so it is used as it stands.
		builder.scheme(ConnectConstants.HTTPS_VAL)
		.encodedAuthority(ConnectConstants.DOMAIN)
		.path(ConnectConstants.API + "/" + ConnectConstants.GET_APPLICATION_LIST);

		/// JSONObjectの取得
		JSONObject jObject = GetJson.getJson(builder, params, ConnectConstants.CONNECTTYPE_GET,r);

		// Runs before the "response" array is read, so the status is checked first.
		ApiUtility.checkApiStatus(jObject);

		ApplicationListDto dto = new ApplicationListDto();

		// 連想配列"response"の取得
		JSONArray resultJsonArray = jObject.getJSONArray(ConnectConstants.J_RESPONSE);

		// A missing or non-array "response" makes getJSONArray throw JSONException; an empty array
		// gives an empty list, not null.
		int numRows = resultJsonArray.length();

		ArrayList<ApplicationListEntity> list = new ArrayList<ApplicationListEntity>();

		final String EMPTY = "";
		final boolean defaultBoolean = false;

		for (int i = 0; i < numRows; i++) {
			ApplicationListEntity entity = new ApplicationListEntity();

			// optString and optBoolean turn absent keys into "" or false instead of throwing, but
			// getJSONObject(i) still throws if an element is not an object.
			String applicationId = resultJsonArray.getJSONObject(i).optString(ConnectConstants.J_APPLICATION_ID, EMPTY);
			String bundleId = resultJsonArray.getJSONObject(i).optString(ConnectConstants.J_BUNDLE_ID, EMPTY);
			boolean disableFlag = resultJsonArray.getJSONObject(i).optBoolean(ConnectConstants.J_DISABLE_FLAG, defaultBoolean);
			String urlScheme = resultJsonArray.getJSONObject(i).optString(ConnectConstants.J_URL_SCHEME, EMPTY);

			entity.setApplicationId(applicationId);
			entity.setBundleId(bundleId);
			entity.setDisableFlag(disableFlag);
			entity.setUrlScheme(urlScheme);

			list.add(entity);
		}

		// The DTO gets the list in the same order as the response array.
		dto.setapplicationList(list);
		return dto;

	}
}
