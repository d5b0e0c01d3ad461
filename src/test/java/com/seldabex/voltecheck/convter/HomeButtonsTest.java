/*
 * Checks the home buttons by the intents they start, with no active network so setup fetches no
 * promo lists. Two tests turn on Robolectric's activity check, under which an intent no activity
 * resolves throws ActivityNotFoundException. That shows what the buttons do when their target is
 * missing.
 */
package com.seldabex.voltecheck.convter;

import static com.seldabex.voltecheck.convter.PromoServer.OWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

	private MainActivity home;

	@Before
	public void openHome() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void buttonsStartTheirScreens() {
		home.findViewById(R.id.covt_btn).performClick();
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.TestingSettings"),
				shadowOf(home).getNextStartedActivity().getComponent());

		home.findViewById(R.id.con_btn).performClick();
		ShadowActivity.IntentForResult connection = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, connection.intent.getAction());
		assertEquals(0, connection.requestCode);

		home.findViewById(R.id.rate_btn).performClick();
		assertEquals("market://details?id=" + OWN, shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void convertWithoutSettingsScreenDoesNothing() {
		// Nothing resolves the settings component now, so its start fails. No intent is recorded
		// and no exception reaches the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.covt_btn).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void rateFallsBackToWebAddressWithoutStoreApp() {
		// The market address stays unresolved and throws. The http address is given a made-up
		// browser entry, so only AppClass's fallback start succeeds and is recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=" + OWN));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);

		home.findViewById(R.id.rate_btn).performClick();
		assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
	}
}
