package jp.co.obmelin.game.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.api.BootNotify;
import jp.co.obmelin.game.selection.api.RequestHeaderContainer;
import jp.co.obmelin.game.selection.connect.ApiUtility;
import jp.co.obmelin.game.selection.connect.exception.ApiMaintenanceException;
import jp.co.obmelin.game.selection.connect.exception.HttpException;
import jp.co.obmelin.game.selection.connect.exception.HttpUnExpectedStatusException;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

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
			BootNotify.bootNotifyFirstBoot("999", new RequestHeaderContainer(context));
			fail("an unknown application id is refused");
		} catch (HttpException e) {
			assertTrue(e.getCause() instanceof HttpUnExpectedStatusException);
		}
	}

	@Test
	public void anApiStatusBecomesItsExceptionWithTheMessages() throws Exception {
		try {
			ApiUtility.checkApiStatus(new JSONObject("{\"status\":\"4\",\"\":{\"M001\":\"maintenance\"}}"));
			fail("status 4 is maintenance");
		} catch (ApiMaintenanceException e) {
			assertEquals("maintenance", e.getMessages().get(0).getMessage());
		}
	}

	@Test
	public void installedSystemAppsAreNotCountedAsSdkApps() {
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.c";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = "com.example.c";
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(context.getPackageManager()).installPackage(system);

		ArrayList<ApplicationListEntity> registered = new ArrayList<ApplicationListEntity>();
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
