package com.dorvarex.escore.scorewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;

import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.widget.WallInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowWallActivityTest {

	private Process service;

	@Before
	public void startService() throws Exception {
		service = Host.startAdService(null);
	}

	@After
	public void stopService() {
		service.destroy();
	}

	private static String title(ShowWallActivity wall, int row) {
		return ((WallInfo) wall.listLayout.listView.getAdapter().getItem(row)).title;
	}

	@Test
	public void openShowsFirstPageOfMainTab() {
		ShowWallActivity wall = Host.open(0);

		assertTrue(wall.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(10, wall.adapter.getCount());
		assertEquals(1, wall.listLayout.listView.getFooterViewsCount());
		assertEquals("水果农场", title(wall, 0));
		assertEquals(View.VISIBLE, wall.listLayout.listView.getVisibility());
	}

	@Test
	public void firstRunRegistersDeviceThenLoadsAndLaterOpenSkipsInit() {
		assertNull(DeviceUtil.getUuid(RuntimeEnvironment.getApplication()));
		ShowWallActivity wall = Host.open(0);
		String uuid = DeviceUtil.getUuid(wall);
		assertEquals(32, uuid.length());
		assertEquals(32, DeviceUtil.getSid(wall).length());
		assertEquals(10, wall.adapter.getCount());

		ShowWallActivity again = Host.open(0);
		assertEquals(uuid, DeviceUtil.getUuid(again));
		assertEquals(10, again.adapter.getCount());
	}
}
