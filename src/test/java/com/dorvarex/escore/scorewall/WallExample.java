/*
 * Runs as an example rather than a check. Starts the ad service, with an optional catalogue path
 * from the catalogue system property. Opens the wall twice on one fresh device, prints each offer
 * with its score and unit, and saves a picture of the screen.
 */
package com.dorvarex.escore.scorewall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.widget.WallInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: a host app opening the wall, twice, on a fresh device. Run it with
 * mvn -B -ntp test -Dtest=WallExample [-Dcatalogue=path/to/catalogue.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallExample {

	@Test
	public void openTheWall() throws Exception {
		Process service = Host.startAdService(System.getProperty("catalogue"));
		try {
			// Two opens on one device show that registration happens once, since both print the
			// same uuid.
			for (int open = 1; open <= 2; open++) {
				ShowWallActivity wall = Host.open(0).get();
				System.out.println("open " + open + ", device uuid " + DeviceUtil.getUuid(wall) + ":");
				for (int i = 0; i < wall.adapter.getCount(); i++) {
					WallInfo info = (WallInfo) wall.adapter.getItem(i);
					System.out.println("  " + info.title + "  " + info.generalInfo.score + " " + info.generalInfo.scoreUnit);
				}
				View screen = wall.getWindow().getDecorView();
				// NATIVE graphics mode lets Robolectric actually draw the decor view into this
				// bitmap, sized to the laid-out window.
				Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(picture));
				// Each open overwrites the same file, so it ends up holding the second open.
				try (FileOutputStream out = new FileOutputStream("target/wall.png")) {
					picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		} finally {
			// The service process is stopped even when opening or drawing the wall throws.
			service.destroy();
		}
	}
}
