/*
 * Single SDK rules checked under Robolectric against the stub server: how a refused request and an
 * API status turn into exceptions, how POST values are encoded, when saved times make work due,
 * how the app-list table is searched and updated, and which installed apps count as SDK apps. Each
 * test uses the Robolectric application context, and the request tests read back the stub server's
 * log from a mark taken just before the call.
 */
package jp.co.obmelin.game.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.obmelin.game.selection.api.BootNotify;
import jp.co.obmelin.game.selection.api.Conversion;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.ApiUtility;
import jp.co.obmelin.game.selection.connect.exception.ApiMaintenanceException;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionTimeManagerUtitlity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.co.obmelin.game.selection.util.PreferenceUtil;
import jp.ixmevo.android.kodokunatatakai.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSelectionRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aRefusedRequestIsAnHttpExceptionForTheRetryLoops() throws Exception {
		try {
			// The test relies on the stub server refusing application id 999.
			BootNotify.bootNotifyFirstBoot("999", new RequestHeaderContainer(context));
			fail("an unknown application id is refused");
		} catch (HttpException e) {
			// The unexpected status is expected wrapped, as the cause of an HttpException rather
			// than thrown on its own.
			assertTrue(e.getCause() instanceof HttpUnExpectedStatusException);
		}
	}

	@Test
	public void anApiStatusBecomesItsExceptionWithTheMessages() throws Exception {
		try {
			// Status "4" must map to ApiMaintenanceException; the messages sit in an object under
			// an empty key, each code paired with its text, and the first text is read back.
			ApiUtility.checkApiStatus(new JSONObject("{\"status\":\"4\",\"\":{\"M001\":\"maintenance\"}}"));
			fail("status 4 is maintenance");
		} catch (ApiMaintenanceException e) {
			assertEquals("maintenance", e.getMessages().get(0).getMessage());
		}
	}

	@Test
	public void postValuesAreFormEncoded() throws Exception {
		long mark = Stub.mark();
		// The uiid holds '+', '=' and '&' and must reach the server unchanged, while the id
		// argument must come out as the two ids 101 and 102 in the logged array.
		Conversion.conversion("a+b=c&d", "101&applicationIdArray=102", new RequestHeaderContainer(context));
		String log = Stub.logSince(mark);
		assertTrue(log, log.contains("CONVERSION uiid=a+b=c&d applicationIdArray=[101, 102]"));
	}

	@Test
	public void savedTimesAndPreferencesAreReadBackOutsideJapan() {
		GameSelectionTimeManagerUtitlity time = new GameSelectionTimeManagerUtitlity(context);
		// Stamping all three times now makes none of the three actions due.
		time.setBootTimeFormatToPreference();
		time.setLoadHTMLTimeToPreference();
		time.setErrorHTMLTimeToPreference();
		assertFalse(time.isSendBootNotify() || time.isGetLoadinHTML() || time.isGetErrorHTML());

		// Two days back is 2 × 86,400,000 ms, written in the default locale's SimpleDateFormat
		// pattern.
		String twoDaysAgo = new SimpleDateFormat().format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		SharedPreferences pref = context.getSharedPreferences(GameSelectionConstants.GAME_SELECTION_PREFERENCE, Context.MODE_PRIVATE);
		// Boot notify gets a fixed old date in another form, the two page times the two-day-old
		// stamp; all three must then read as due.
		pref.edit().putString("Call_BootNotify_Api", "2020/01/01").putString("Loading_HTML_Get_Time", twoDaysAgo)
				.putString("Error_HTML_Get_Time", twoDaysAgo).commit();
		assertTrue(time.isSendBootNotify() && time.isGetLoadinHTML() && time.isGetErrorHTML());

		PreferenceUtil.setFloatPreferenceValue(pref, "volume", 0.5f);
		// A float is stored and read back exactly, hence the zero delta.
		assertEquals(0.5f, PreferenceUtil.getFloatPreferencesValue(pref, "volume"), 0f);
	}

	@Test
	public void appListRowsAreFoundAndUpdatedByTheirIds() {
		ApplicaitonListDao dao = new ApplicaitonListDao(new ApplicaionListDBHelper(context, null, 1).getWritableDatabase());
		ApplicationListEntity app = new ApplicationListEntity();
		app.setApplicationId("102");
		app.setBundleId("com.example.b");
		app.setUrlScheme("b://");
		dao.insert(app);
		app.setUrlScheme("b://top");
		// update matches on the bundle id and reports one changed row; both finders then see the
		// new values.
		assertEquals(1, dao.update(app, "com.example.b"));
		assertEquals("b://top", dao.findById("com.example.b").getUrlScheme());
		// The id was stored as the string "102" but is looked up as an int.
		assertEquals("com.example.b", dao.findByApplicaitonId(102).getBundleId());
		// Unknown keys give null rather than an empty entity.
		assertNull(dao.findById("com.example.x"));
		assertNull(dao.findByApplicaitonId(999));
	}

	@Test
	public void installedSystemAppsAreNotCountedAsSdkApps() {
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.c";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = "com.example.c";
		// FLAG_SYSTEM marks this installed package as a system app.
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(context.getPackageManager()).installPackage(system);

		ArrayList<ApplicationListEntity> registered = new ArrayList<ApplicationListEntity>();
		// Both bundle ids are registered; only this app's own package may remain, because the
		// other one is installed but flagged as a system app.
		for (String bundleId : new String[] {"com.example.c", context.getPackageName()}) {
			ApplicationListEntity app = new ApplicationListEntity();
			app.setBundleId(bundleId);
			registered.add(app);
		}
		ArrayList<ApplicationListEntity> installed = new GameSelectionUtility(context).returnInstallCPSDKApplicationList(registered);
		assertEquals(1, installed.size());
		assertEquals(context.getPackageName(), installed.get(0).getBundleId());
	}
}
