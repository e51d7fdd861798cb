/*
 * Runs app start-up work: initApplicaiton starts a background fetch of the application list, and
 * bootApplicaition picks which server notification task to start. Nothing happens in
 * bootApplicaition unless an application ID is stored in preferences. It reads the identifier from
 * this app's own store first. If that gives nothing, it tries the installed apps in the given
 * list, copies the first identifier it finds into its own store and sends a boot notice, or else
 * starts a first-boot registration. If the identifier is found locally, a time manager chooses
 * between a boot notice and a conversion request.
 */
package jp.co.obmelin.game.selection.controller;

import android.content.Context;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.async.ApplicationListAsync;
import jp.co.obmelin.game.selection.async.BootNotifyAsync;
import jp.co.obmelin.game.selection.async.BootNotifyFirstBootAsync;
import jp.co.obmelin.game.selection.async.ConversionAsync;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.LogUtility;

/**
 * アプリ起動時の連動処理を行うロジック
 * 
 */
public class ApplicationStartsLogic {
	/**
	 * 起動時にApplicationをローカルから取得したり、ダウンロードする処理
	 * 
	 * @param context
	 */
	public void initApplicaiton(Context context) {

		LogUtility.debug("1 ApplicationStartsLogic#initApplicaiton ApplicationList取得処理の呼び出し");
		ApplicationListAsync applicationLoad = new ApplicationListAsync(context);
		applicationLoad.execute();
	}

	/**
	 * アプリ起動するときのそれぞれのアプリのDBからUIIDを探して、 存在していた場合に、
	 * 起動をサーバに通知する処理の実行をする
	 * 
	 * @param context
	 * @param cpsdkApplicationInfoArray
	 */

	public void bootApplicaition(Context context,
			ArrayList<ApplicationListEntity> cpsdkApplicationInfoArray) {
		LogUtility.debug("2 ApplicationStartsLogic#bootApplicaition 2 ApplicationStartLogic#bootApplicaitionの呼び出し");
		String uiid = null;
		GameSelectionUtility gameSelectionUtility = new GameSelectionUtility(context);

		// PreferenceからアプリケーションIDを取得
		String selectionID = gameSelectionUtility
				.getApplicationIdForPreference();
		// Without a stored application ID no request can be built, so the method returns quietly.
		if (selectionID != null) {
			// 自DBからUIIDの取得を試みる
			ContentProviderWrapper loader = new ContentProviderWrapper();
			// A failure reading the own store is only logged and leaves uiid null, which sends
			// control into the search of other apps.
			try {
				// context.getPackageNameは自分のアプリ
				uiid = loader.loadUiid(context);
				LogUtility.debug("3 ApplicationStartsLogic#bootApplicaition 登録されているUIID = " + uiid);

			} catch (Exception e) {
				LogUtility.debug("4 ApplicationStartsLogic#bootApplicaition 自分アプリからUIIDが取得できなかった 登録されているUIID = " + uiid);
			}
			// uiidがからの場合で、forを回す。
			if (uiid == null) {

				LogUtility.debug("6 ApplicationStartsLogic#bootApplicaition 自アプリからUIIDが取得出来なかったので、GameSelectionInstallアプリの保存領域を調べる");
				ArrayList<ApplicationListEntity> cpsdkApplicationArray = gameSelectionUtility
						.returnInstallCPSDKApplicationList(
								cpsdkApplicationInfoArray);

				// Only installed entries are searched, in list order, and the first non-null
				// identifier ends the loop; an exception from one app's store is logged and the
				// loop moves on to the next.
				for (ApplicationListEntity information : cpsdkApplicationArray) {
					try {
						uiid = loader.loadUiid(context,
								information.getBundleId());
						if (uiid != null) {
							break;
						}
					} catch (Exception e) {
						LogUtility.debug("7 ApplicationStartsLogic#bootApplicaition 1 新規登録 自アプリ、他アプリからUIIDが取得できない");
						uiid = null;
						LogUtility.error(e.toString());
					}
				}

				// 他のDBからUIIDが借りて取得できた場合
				if (uiid != null) {
					try {
						LogUtility.debug("8 ApplicationStartsLogic#bootApplicaition1 他のDBから取x得したUIIDを、を自分のDBに書きこむ");
						// Copying the borrowed identifier into the own store lets the next start
						// find it locally; if the write fails it is only logged and the notice
						// still goes out.
						loader.writeUiid(context, uiid);
					} catch (Exception e) {
						LogUtility.debug("9 ApplicationStartsLogic#bootApplicaition Error 他のDBから取得したUIIDを、を自分のDBに書きこむ際に失敗");
					}
					// 借りて取得したものを使う
					BootNotifyAsync bootNotifyAsync = new BootNotifyAsync(uiid,
							selectionID, context, cpsdkApplicationInfoArray);
					// Unlike the local path, this path starts the boot notice without asking the
					// time manager.
					bootNotifyAsync.execute();
				} else {
					LogUtility.debug("10 ApplicationStartsLogic#bootApplicaition自分、他アプリからUIIDが取れなかった場合の処理");
					// First-boot registration runs only when this check passes; otherwise nothing
					// is sent on this start.
					if (gameSelectionUtility.isApplicationID()) {
						LogUtility.debug("11 ApplicationStartsLogic#bootApplicaition Preferenceに保存されているApplicaitonIDが登録されている");

						// はじめてのアプリ登録処理
						BootNotifyFirstBootAsync bootNotifyFirstBootAsync = new BootNotifyFirstBootAsync(
								context, selectionID, cpsdkApplicationInfoArray);
						bootNotifyFirstBootAsync.execute();

					} else {
						LogUtility.debug("12 ApplicationStartsLogic#bootApplicaition Preferenceに保存されているApplicaitonIDが登録されていない　ここに来たら ちょーやばい");

					}
				}
			} else {
				LogUtility.debug("5 ApplicationStartsLogic#bootApplicaition 自アプリからUIIDが取得できたのでBootNotifyAsyncを呼び出す");
				GameSelectionTimeManagerUtitlity timeManager = new GameSelectionTimeManagerUtitlity(
						context);
				// True starts a boot notice; false sends a conversion request instead.
				boolean cheak = timeManager.isSendBootNotify();
				if (cheak) {
					BootNotifyAsync bootNotifyAsync = new BootNotifyAsync(
							uiid, selectionID, context,
							cpsdkApplicationInfoArray);
					bootNotifyAsync.execute();
				} else {
					ArrayList<ApplicationListEntity> information = gameSelectionUtility
							.returnInstallCPSDKApplicationList(cpsdkApplicationInfoArray);
					// The CSV is built only from the installed entries of the list, not from the
					// full list passed in.
					String applicationIdCsv = gameSelectionUtility
							.returnApplicaitonIdCsv(information);
					ConversionAsync conversionAsync = new ConversionAsync(uiid,
							applicationIdCsv, context,
							GameSelectionConstants.GAME_SELECTION_FIRST_REQUEST_TRIGGER);
					conversionAsync.execute();
				}
			}
		}
	}

}
