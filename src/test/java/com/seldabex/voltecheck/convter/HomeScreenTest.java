/*
 * Opens the home screen from the manifest's launch intent, as the launcher does, while offline. It
 * checks that the title and buttons show and the promo strip stays hidden.
 */
package com.seldabex.voltecheck.convter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void launcherOpensHomeScreenAndOfflineFetchesNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// Null network info makes AppClass.isOnline false.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertEquals("VoLTE Check \n With \n2G to 3G Convter",
				((TextView) home.findViewById(R.id.title)).getText().toString());
		for (int id : new int[] {R.id.covt_btn, R.id.check_btn, R.id.con_btn, R.id.rate_btn}) {
			assertTrue(home.findViewById(id).isShown());
		}
		// Offline, the strip's layout stays GONE and the left-list task is never even created.
		assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertNull(home.get_home_static_left_task);
	}
}
