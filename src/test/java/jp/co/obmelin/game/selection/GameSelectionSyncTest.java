/*
 * End-to-end start-up sync against the stub server. sync() runs gameSelectionInitialize and polls
 * until the server log shows a conversion and both the loading page and the error page can be read
 * from the content provider, then returns the log for that run; the wall tests reuse it. The tests
 * cover a fresh install, later starts within a day and after a stale boot-notify stamp, the
 * loading-page retries and asset fallback, a first boot with no SDK apps, and a package-added
 * broadcast. Preferences, the app-list database and the provider carry state from one sync to the
 * next, so a second sync in the same test takes a different path.
 */
package jp.co.obmelin.game.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.obmelin.game.selection.async.BootNotifyFirstBootAsync;
import jp.co.obmelin.game.selection.async.GetLoadingHTMLAsyncTask;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.constants.GameSelectionConstants;
import jp.co.obmelin.game.selection.controller.GameSelectionSDKController;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;
import jp.ixmevo.android.kodokunatatakai.Stub;
import jp.ixmevo.android.kodokunatatakai.StubServerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameSelectionSyncTest {

	/**
	 * Files under the stub server's document root; one test deletes WALL and restores it.
	 */
	static final Path WALL = StubServerListener.WWW.resolve("html/wall/loading_and.html");
	static final Path ERROR = StubServerListener.WWW.resolve("html/error/wall_error01_and.html");

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reads back what the SDK stored: the uiid and the two cached pages.
	 */
	private final ContentProviderWrapper provider = new ContentProviderWrapper();

	/** gameSelectionInitialize, until the conversion is sent and both pages are cached: the server's log of it. */
	public static String sync(Context context) throws Exception {
		final ContentProviderWrapper provider = new ContentProviderWrapper();
		final long mark = Stub.mark();
		new GameSelectionSDKController(context).gameSelectionInitialize();
		// Loads that throw count as not cached, so a page not yet written keeps the wait going
		// instead of failing the test.
		Stub.await("the start-up sync", () -> Stub.logSince(mark).contains("CONVERSION")
				&& cached(() -> provider.loadLoadingHTML(context)) != null
				&& cached(() -> provider.loadErrorHTML(context)) != null);
		return Stub.logSince(mark);
	}

	/**
	 * Any exception from the loader becomes null.
	 */
	static String cached(Callable<String> load) {
		try {
			return load.call();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Splits the log on newlines and keeps, in order, the lines containing part; the tests use it
	 * to count requests.
	 */
	static List<String> lines(String log, String part) {
		List<String> found = new ArrayList<String>();
		for (String line : log.split("\n")) {
			if (line.contains(part)) {
				found.add(line);
			}
		}
		return found;
	}

	@Test
	public void freshInstallRegistersAndCachesTheWall() throws Exception {
		String log = sync(context);

		// The fresh install's registration leaves application id 101 in preferences.
		assertEquals("101", new GameSelectionUtility(context).getApplicationIdForPreference());
		List<String> bundleIds = new ArrayList<String>();
		for (ApplicationListEntity app : new ApplicaitonListDao(new ApplicaionListDBHelper(context, null, 1).getReadableDatabase()).findAll()) {
			bundleIds.add(app.getBundleId());
		}
		// The order is part of the assertion: the two other apps, then this app's package.
		assertEquals("[com.example.b, com.example.c, jp.ixmevo.android.kodokunatatakai]", bundleIds.toString());
		// The app-list request must carry the SDK version and package-name headers.
		assertTrue(log, log.contains("GET api-host.example /api/getApplicationList {osType=[ANDROID]} X-Cpsdk-Version=1.0.1"
				+ " X-Application-PackageName=jp.ixmevo.android.kodokunatatakai Api-Request-Count=1"));
		// X-Request-Trigger=0 marks the start-up path; the package-added conversion below sends 1.
		assertTrue(log, log.contains("POST api-host.example /api/bootNotify {applicationId=[101]} X-Request-Trigger=0"));
		String uiid = provider.loadUiid(context);
		// The uiid the server issued is the one saved in the provider and sent with the
		// conversion.
		assertTrue(log, log.contains("ISSUED uiid=" + uiid));
		assertTrue(log, log.contains("CONVERSION uiid=" + uiid + " applicationIdArray=[101]"));
		// Each cached page must equal the served file exactly.
		assertEquals(Files.readString(WALL), provider.loadLoadingHTML(context));
		assertEquals(Files.readString(ERROR), provider.loadErrorHTML(context));
	}

	/**
	 * Under a Japanese locale a second start on the same day issues no new uiid and sends no
	 * bootNotify, only a conversion carrying the stored uiid.
	 */
	@Test
	@Config(qualifiers = "ja-rJP")
	public void laterStartsConvertOrNotifyOnceADay() throws Exception {
		sync(context);
		String uiid = provider.loadUiid(context);

		String log = sync(context);
		assertFalse(log, log.contains("ISSUED") || log.contains("/api/bootNotify"));
		assertTrue(log, log.contains("/api/conversion {applicationIdArray=[101], uiid=[" + uiid + "]} X-Request-Trigger=0"));

		// Backdating the boot-notify stamp makes the next start send bootNotify again, with the
		// stored uiid and still no new issue.
		context.getSharedPreferences(GameSelectionConstants.GAME_SELECTION_PREFERENCE, Context.MODE_PRIVATE)
				.edit().putString("Call_BootNotify_Api", "2020/01/01").commit();
		log = sync(context);
		String bootNotify = lines(log, "/api/bootNotify").get(0);
		assertTrue(bootNotify, bootNotify.contains("applicationId=[101]") && bootNotify.contains("uiid=[" + uiid + "]"));
		assertFalse(log, log.contains("ISSUED"));
	}

	@Test
	public void aMissingLoadingPageIsRetriedThenTakenFromAssets() throws Exception {
		byte[] page = Files.readAllBytes(WALL);
		Files.delete(WALL);
		try {
			// retryCnt is a static field shared by every task, so it is zeroed before the requests
			// are counted.
			ReflectionHelpers.setStaticField(GetLoadingHTMLAsyncTask.class, "retryCnt", 0);
			long mark = Stub.mark();
			new GetLoadingHTMLAsyncTask(context).execute(GameSelectionConstants.LOADING_HTML_URL);
			final String fallback = new GameSelectionUtility(context).getAssetsStringValue("GameSelection_loading.html");
			Stub.await("the assets page", () -> fallback.equals(cached(() -> provider.loadLoadingHTML(context))));
			String log = Stub.logSince(mark);
			// With the file gone, the given host is asked once and the second host five times
			// before the asset page is stored.
			assertEquals(1, lines(log, "GET sdk-content.example /html/wall/loading_and.html").size());
			assertEquals(5, lines(log, "GET sdk-host.example /html/wall/loading_and.html").size());
		} finally {
			// Restored in finally so that later tests still find the page.
			Files.write(WALL, page);
		}
	}

	@Test
	public void aLoadingPageFetchThatCannotConnectIsRetried() throws Exception {
		ReflectionHelpers.setStaticField(GetLoadingHTMLAsyncTask.class, "retryCnt", 0);
		long mark = Stub.mark();
		// Nothing answers on local port 1, so the first attempt fails and a single retry to the
		// second host must bring the page.
		new GetLoadingHTMLAsyncTask(context).execute("http://localhost:1/html/wall/loading_and.html");
		final String page = Files.readString(WALL);
		Stub.await("the retried page", () -> page.equals(cached(() -> provider.loadLoadingHTML(context))));
		assertEquals(1, lines(Stub.logSince(mark), "GET sdk-host.example /html/wall/loading_and.html").size());
	}

	@Test
	public void aFirstBootWithNoSdkAppInstalledStillConverts() throws Exception {
		assertEquals("", new GameSelectionUtility(context).returnApplicaitonIdCsv(new ArrayList<ApplicationListEntity>()));
		long mark = Stub.mark();
		// Even with an empty app list and an empty id CSV, the first-boot task must still send a
		// conversion, with an empty id array.
		new BootNotifyFirstBootAsync(context, "101", new ArrayList<ApplicationListEntity>()).execute();
		Stub.await("the conversion", () -> Stub.logSince(mark).contains("CONVERSION"));
		assertTrue(Stub.logSince(mark).contains("applicationIdArray=[]"));
	}

	/**
	 * PACKAGE_ADDED to the receivers the manifest registers for it (Robolectric registers them by action
	 * alone, so a broadcast with the package: data that Android sends would match none of them).
	 */
	private void packageAdded(String packageName) {
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
				receiver.broadcastReceiver.onReceive(context, intent);
			}
		}
	}

	@Test
	public void installingARegisteredAppSendsAConversion() throws Exception {
		sync(context);
		String uiid = provider.loadUiid(context);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.b";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = "com.example.b";
		// Only com.example.b is installed, and it is one of the apps registered by sync.
		shadowOf(context.getPackageManager()).installPackage(other);

		long mark = Stub.mark();
		// The unlisted package comes first and must send nothing; only the registered one may
		// cause a conversion.
		packageAdded("com.example.unlisted");
		packageAdded("com.example.b");
		Stub.await("the conversion", () -> Stub.logSince(mark).contains("CONVERSION"));
		// The extra wait gives a second, unwanted conversion time to reach the log before the
		// count.
		Thread.sleep(300);
		List<String> conversions = lines(Stub.logSince(mark), "/api/conversion");
		assertEquals(conversions.toString(), 1, conversions.size());
		String conversion = conversions.get(0);
		assertTrue(conversion, conversion.contains("uiid=[" + uiid + "]") && conversion.contains("X-Request-Trigger=1"));
		// The two ids may arrive in either order, so both orders are accepted.
		assertTrue(conversion, conversion.contains("applicationIdArray=[101, 102]") || conversion.contains("applicationIdArray=[102, 101]"));
	}
}
