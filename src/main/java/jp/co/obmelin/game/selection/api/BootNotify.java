/*
 * Calls the boot-notify web API and returns the uiid that the reply carries. The two public
 * methods differ only in their request parameters: the application id alone on first boot, or the
 * application id plus a uiid. Both pass these to getDataAndParse. It posts them over HTTPS to
 * DOMAIN under the API path, lets ApiUtility check the reply status, and copies the uiid field
 * into a BootNotifyEntity.
 */
package jp.co.obmelin.game.selection.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import jp.co.obmelin.game.selection.connect.ApiUtility;
import jp.co.obmelin.game.selection.connect.GetJson;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.entity.BootNotifyEntity;
import jp.co.obmelin.game.selection.util.LogUtility;

import org.json.JSONObject;

public class BootNotify {

	/**
	 * bootNotify API(初回起動のとき applicationIdのみ使用）
	 * 
	 * @param applicationId
	 * @return
	 * @throws HttpUnExpectedStatusException 
	 * @throws HttpException 
	 * @throws Exception 
	 */
	public static BootNotifyEntity bootNotifyFirstBoot(String applicationId,RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {
		LogUtility.debug("BootNotify#bootNotifyFirstBoot");
		
		Map<String, String> params = new HashMap<String, String>();
		// No uiid is sent here, so the only uiid the caller gets is the one read from the reply.
		params.put(ConnectConstants.J_APPLICATION_ID, applicationId);

		return getDataAndParse(params, r);
	}

	/**
	 * bootNotify API
	 * 
	 * @param applicationId
	 * @param uiid
	 * @return
	 * @throws HttpUnExpectedStatusException 
	 * @throws HttpException 
	 * @throws Exception 
	 */
	public static BootNotifyEntity bootNotify(String applicationId, String uiid, RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {

		LogUtility.debug("BootNotify#bootNotify");
		
		Map<String, String> params = new HashMap<String, String>();

		params.put(ConnectConstants.J_APPLICATION_ID, applicationId);
		params.put(ConnectConstants.J_UIID, uiid);

		return getDataAndParse(params, r);
	}

	private static BootNotifyEntity getDataAndParse(Map<String, String> params, RequestHeaderContainer r) throws HttpUnExpectedStatusException, HttpException, Exception {

		Uri.Builder builder = new Uri.Builder();

		builder.scheme(ConnectConstants.HTTPS_VAL)
		.encodedAuthority(ConnectConstants.DOMAIN)
		.path(ConnectConstants.API + "/" + ConnectConstants.BOOT_NOTIFY);

		// The parameters go to GetJson separately from the builder, so the built URL carries only
		// scheme, host and path.
		JSONObject jObject = GetJson.getJson(builder, params, ConnectConstants.CONNECTTYPE_POST, r);

		// API実行ステータスの確認(STATUS)
		ApiUtility.checkApiStatus(jObject);

		BootNotifyEntity entity = new BootNotifyEntity();

		// In org.json, getString throws JSONException when the field is missing. A reply that
		// passes the status check but has no uiid therefore fails the call instead of giving an
		// entity with a null uiid.
		String uiid = jObject.getString(ConnectConstants.J_UIID);

		entity.setUiid(uiid);

		return entity;

	}

}
