/*
 * Exercises the wall against the local ad service, with a fresh service for each test. Covers the
 * first page, device registration, and row contents for installed and in-progress offers. Also
 * covers paging to the end, switching tabs, message views for empty, rejected and failed loads,
 * the offline toast, and cleanup when the activity is destroyed.
 */
package com.dorvarex.escore.scorewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.dorvarex.escore.core.DownloadRegistry;
import com.dorvarex.escore.sdk.WallState;
import com.dorvarex.escore.sdk.common.ResourceManager;
import com.dorvarex.escore.sdk.task.DownloadTask;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.widget.TextConstants;
import com.dorvarex.escore.sdk.widget.WallInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowWallActivityTest {

	private Process service;

	@Before
	public void startService() throws Exception {
		// Each test starts with the default catalogue; a test that needs another one restarts the
		// service itself.
		service = Host.startAdService(null);
	}

	@After
	public void stopService() {
		service.destroy();
		// tasks is static, so it is cleared here, or a task from one test would change row states
		// in the next.
		DownloadRegistry.tasks = null;
	}

	private static WallInfo item(ShowWallActivity wall, int row) {
		return (WallInfo) wall.adapter.getItem(row);
	}

	/**
	 * reload only starts a load; waiting until loading is false makes the assertions see the
	 * finished result.
	 */
	private static void reload(ShowWallActivity wall, int mode) {
		wall.reload(mode);
		Host.waitFor(() -> !ShowWallActivity.loading);
	}

	/**
	 * A message view means the list is GONE and the status view shows exactly the given text.
	 */
	private static void assertShows(ShowWallActivity wall, String text) {
		assertEquals(View.GONE, wall.listLayout.listView.getVisibility());
		assertEquals(View.VISIBLE, wall.listLayout.statusView.getVisibility());
		assertEquals(text, wall.listLayout.statusView.getText().toString());
	}

	@Test
	public void openShowsFirstPageOfMainTab() {
		ShowWallActivity wall = Host.open(0).get();

		assertTrue(wall.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The default catalogue's first page holds 10 offers, and the footer stays because more
		// pages remain.
		assertEquals(10, wall.adapter.getCount());
		assertEquals(1, wall.listLayout.listView.getFooterViewsCount());
		assertEquals("水果农场", item(wall, 0).title);
		assertEquals(View.VISIBLE, wall.listLayout.listView.getVisibility());
	}

	@Test
	public void firstRunRegistersDeviceThenLoadsAndLaterOpenSkipsInit() {
		// Each test starts with empty preferences, so the first open has no uuid and must register
		// the device.
		assertNull(DeviceUtil.getUuid(RuntimeEnvironment.getApplication()));
		ShowWallActivity wall = Host.open(0).get();
		String uuid = DeviceUtil.getUuid(wall);
		// The service issues 32-character ids for both uuid and sid.
		assertEquals(32, uuid.length());
		assertEquals(32, DeviceUtil.getSid(wall).length());
		assertEquals(10, wall.adapter.getCount());

		// The second open finds the stored uuid, so no new registration happens and the uuid is
		// unchanged.
		ShowWallActivity again = Host.open(0).get();
		assertEquals(uuid, DeviceUtil.getUuid(again));
		assertEquals(10, again.adapter.getCount());
	}

	@Test
	public void rowsShowOfferAndInstalledOrDownloadState() {
		// Row 1's package is made installed, and row 2's ad id gets a task whose WallInfo state is
		// 3; both rows should then show as installed.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.app102";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		DownloadTask task = new DownloadTask();
		task.info = new WallInfo();
		task.info.state = 3;
		DownloadRegistry.tasks = new Hashtable();
		DownloadRegistry.tasks.put("103", task);

		ShowWallActivity wall = Host.open(0).get();
		ListView list = wall.listLayout.listView;
		WallItemView row = (WallItemView) list.getChildAt(0);
		// The icon arrives on a background thread; assertSame then proves the row shows the cached
		// object itself.
		Host.waitFor(() -> row.iconView.getDrawable() != null);
		assertSame(ResourceManager.INSTANCE.get("http://ads.example/icons/101.png"), row.iconView.getDrawable());
		assertEquals("水果农场", row.titleText.getText().toString());
		assertEquals("安装并打开即可获得奖励", row.summaryText.getText().toString());
		assertEquals("休闲 | 5.0M", row.descText.getText().toString());
		assertEquals("50", row.scoreText.getText().toString());
		assertEquals("金币", row.coinLabel.getText().toString());
		// Row 0 is neither installed nor tracked, so it shows the offer's own right-hand text and
		// a visible download icon with a background.
		assertEquals("免费下载", row.coinCountText.getText().toString());
		assertEquals(View.VISIBLE, row.downloadIcon.getVisibility());
		assertNotNull(row.downloadIcon.getBackground());

		for (int i = 1; i <= 2; i++) {
			WallItemView done = (WallItemView) list.getChildAt(i);
			assertEquals("已安装", done.coinCountText.getText().toString());
			assertEquals(View.GONE, done.downloadIcon.getVisibility());
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
		ShowWallActivity wall = Host.open(0).get();
		ListView list = wall.listLayout.listView;
		assertEquals(10, wall.adapter.getCount());
		assertEquals(1, list.getFooterViewsCount());

		// Selecting row 9 brings the last row into view, which makes WallScrollListener start the
		// next page.
		list.setSelection(9);
		// The default catalogue has 12 offers over two pages, 10 on the first and 2 on the second.
		Host.waitFor(() -> wall.adapter.getCount() == 12 && !ShowWallActivity.loading);
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 12; i++) {
			ids.add(item(wall, i).id);
		}
		// Twelve distinct ids show that page two was appended, not a repeat of page one.
		assertEquals(12, ids.size());
		// pageNo reaching the page count removed the footer and set finished.
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(ShowWallActivity.finished);

		// Reaching the true end again starts no load because finished is set, so pageNo stays at
		// 2.
		list.setSelection(11);
		Host.waitFor(() -> list.getLastVisiblePosition() == 11);
		assertFalse(ShowWallActivity.loading);
		assertEquals(2, ShowWallActivity.pageNo);
	}

	@Test
	public void reloadSwitchesBetweenSignInAndMainOffers() {
		ShowWallActivity wall = Host.open(0).get();
		// Mode 1 loads the sign-in list, which has 3 entries in the default catalogue.
		reload(wall, 1);
		assertEquals(3, wall.adapter.getCount());
		assertEquals("每日签到: 阅读器", item(wall, 0).title);

		// Returning to mode 0 starts again at page one with the footer back, and a second reload
		// gives 10 rows, not 20.
		reload(wall, 0);
		assertEquals(10, wall.adapter.getCount());
		assertEquals("水果农场", item(wall, 0).title);
		assertEquals(1, wall.listLayout.listView.getFooterViewsCount());
		reload(wall, 0);
		assertEquals(10, wall.adapter.getCount());

		// Blank ids count as unregistered, so this reload registers the device again before
		// loading, and a new 32-character uuid is stored.
		DeviceUtil.saveIds(wall, "", "");
		reload(wall, 1);
		assertEquals(3, wall.adapter.getCount());
		assertEquals(32, DeviceUtil.getUuid(wall).length());
	}

	@Test
	public void messagesReplaceTheListWhenThereIsNothingOrTheLoadFails() throws Exception {
		// The service is restarted on a catalogue file with an empty ad list.
		service.destroy();
		File empty = File.createTempFile("catalogue", ".json");
		Files.writeString(empty.toPath(), "{\"ads\": []}");
		service = Host.startAdService(empty.getPath());
		ShowWallActivity wall = Host.open(0).get();
		// No offers at all replaces the list with the no-data message.
		assertShows(wall, "暂无数据!");

		// Ids the service never issued make it answer with its not-registered message, which is
		// shown as it comes.
		DeviceUtil.saveIds(wall, "not-issued", "not-issued");
		reload(wall, 0);
		assertShows(wall, "设备未注册");

		// Blank ids force registration, and with the service stopped and waited for, the request
		// fails and the default load-error text appears.
		DeviceUtil.saveIds(wall, "", "");
		service.destroy();
		service.waitFor();
		reload(wall, 0);
		assertShows(wall, TextConstants.loadErrorMessage);

		Context app = RuntimeEnvironment.getApplication();
		// With no active network the wall shows a toast and finishes instead of loading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShowWallActivity offline = Host.open(0).get();
		assertEquals("当前网络不可用, 请检查网络!", ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());
	}

	@Test
	public void closingClearsStateAndReleasesIcons() {
		ActivityController<ShowWallActivity> controller = Host.open(0);
		ShowWallActivity wall = controller.get();
		String icon = item(wall, 0).generalInfo.wall_icon_Url;
		// Waiting until the icon is cached means its absence later proves that release ran.
		Host.waitFor(() -> ResourceManager.INSTANCE.get(icon) != null);
		// Switching to mode 1 sets WallState.isSign to 1, so the reset on destroy can be seen.
		reload(wall, 1);
		assertEquals(1, WallState.isSign);

		// Destroying the activity resets isSign to 0 and empties the icon cache.
		controller.destroy();
		assertEquals(0, WallState.isSign);
		assertNull(ResourceManager.INSTANCE.get(icon));
	}
}
