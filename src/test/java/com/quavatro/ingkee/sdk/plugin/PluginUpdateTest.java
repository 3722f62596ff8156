package com.quavatro.ingkee.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.ingkee.sdk.plugin.config.Constants;
import com.quavatro.ingkee.sdk.plugin.entity.ScreenImageInfo;
import com.quavatro.ingkee.sdk.plugin.update.PluginManager;
import com.quavatro.ingkee.sdk.plugin.update.ScreenImageManager;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.UpdateEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {

	private static final String SDK = "com.quavatro.ingkee.sdk";
	private final PluginManager manager = PluginManager.getInstance();
	private final PluginSdk sdk = PluginSdk.getInstance();

	@Before
	public void startFresh() {
		// start returns at once when this class copy already has a store; otherwise it stops
		// servers left by an earlier Robolectric sandbox and starts new ones.
		BackendServer.start();
		manager.loadCurrentPlugin();
		manager.loadDonePlugin();
		sdk.setStatus(0, 0);
	}

	@Test
	public void updateIsDownloadedCheckedAndInstalled() throws InterruptedException {
		UpdateEndpoints.publishPlugin(SDK, "1.1.0");
		manager.checkUpdateAndInstall();
		// The test takes status 4 as the sign of a finished install and waits up to 5 s for it.
		waitFor(() -> sdk.getStatus() == 4, 5000);
		File installed = new File(FileUtils.getRootDir(), SDK + ".apk");
		manager.loadCurrentPlugin();
		assertEquals("1.1.0", manager.getCurrentPlugin().version);
		// The installed APK must match the md5 recorded for the current plugin.
		assertEquals(manager.getCurrentPlugin().md5, FileUtils.getMd5(installed));
	}

	@Test
	public void damagedDownloadIsDeletedAndNothingInstalled() throws InterruptedException {
		UpdateEndpoints.publishPlugin(SDK, "1.2.0");
		UpdateEndpoints.damageFile(SDK + "-1.2.0.apk");
		manager.checkUpdateAndInstall();
		// With the published file damaged, the test expects status -2, no installed APK, no
		// leftover download in the plugin directory and an unchanged version.
		waitFor(() -> sdk.getStatus() == -2, 5000);
		assertFalse(new File(FileUtils.getRootDir(), SDK + ".apk").exists());
		assertFalse(new File(FileUtils.getRootDir() + File.separator + Constants.PLUGIN_DIR, SDK + "-1.2.0.apk").exists());
		assertNotEquals("1.2.0", manager.getCurrentPlugin().version);
	}

	@Test
	public void updateFoundInBackgroundIsInstalledAtNextStart() throws InterruptedException {
		UpdateEndpoints.publishPlugin(SDK, "1.3.0");
		manager.checkUpdateByService(true);
		// After status -4 nothing may be installed yet.
		waitFor(() -> sdk.getStatus() == -4, 5000);
		assertFalse(new File(FileUtils.getRootDir(), SDK + ".apk").exists());

		manager.loadCurrentPlugin();
		manager.loadDonePlugin();
		// The status and the version are asserted with no wait, so the pending install must
		// complete within this call.
		manager.resumePendingUpdate();
		assertEquals(4, sdk.getStatus());
		assertEquals("1.3.0", manager.getCurrentPlugin().version);
		assertTrue(new File(FileUtils.getRootDir(), SDK + ".apk").exists());
	}

	@Test
	public void screenImageIsDownloadedOnceAndKept() throws InterruptedException {
		UpdateEndpoints.publishScreenImage("screen-2.png");
		ScreenImageManager images = ScreenImageManager.getInstance();
		images.loadScreenImageInfo();
		images.checkScreenImage();
		waitFor(() -> images.getScreenImageInfo().imgLocalPath != null, 5000);
		images.checkScreenImage();
		// A condition that is never true pumps the looper for a full second, which gives a second,
		// unwanted download time to happen before the fetch count is checked.
		waitFor(() -> false, 1000);
		assertEquals(1, UpdateEndpoints.fetches("screen-2.png"));

		// Reloading from storage shows that the local path and md5 were persisted, and that the
		// file on disk matches that md5.
		images.loadScreenImageInfo();
		ScreenImageInfo kept = images.getScreenImageInfo();
		assertEquals(kept.imgMd5, FileUtils.getMd5(new File(kept.imgLocalPath)));
	}

	@Test
	public void logoutForgetsTheUser() {
		String uid = sdk.getUid();
		InKeSdkPluginAPI.logout();
		assertNotEquals(uid, sdk.getUid());
	}

	/** Delivers main-looper work until the condition holds, for at most the given time. */
	private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each idle, so the loop returns at once when it already
		// holds. On timeout it returns silently, and the assertions that follow report the
		// failure.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
