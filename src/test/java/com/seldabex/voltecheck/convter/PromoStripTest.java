/*
 * Tests the home promo strip against a PromoServer serving given left and right lists. It covers
 * which tiles appear, which bodies keep the strip hidden, the confirm dialog a tile tap opens, and
 * the footer link. The tests show the right list is fetched only after the left one succeeds.
 */
package com.seldabex.voltecheck.convter;

import static com.seldabex.voltecheck.convter.PromoServer.OWN;
import static com.seldabex.voltecheck.convter.PromoServer.idleUntil;
import static com.seldabex.voltecheck.convter.PromoServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldabex.voltecheck.convter.exit.AppHelper;
import com.seldabex.voltecheck.convter.exit.Policy_web_activity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoStripTest {

	/**
	 * A non-blank icon value built from a packaged drawable. A tile whose icon is blank stays
	 * hidden, as the first test shows.
	 */
	private static final String ICON = "drawable://" + R.drawable.mright;
	private PromoServer server;

	private MainActivity home(String left, String right) throws Exception {
		// Stops any earlier server first, since badBodiesKeepStripHidden builds two homes in one
		// test.
		stopServer();
		server = new PromoServer(left, right, "{}");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void tilesShowOneAppEachSkippingOwnPackageAndBlankIcons() throws Exception {
		// Left list: the own-package entry is skipped, so Left App is shown. Right list: its only
		// entry has a blank icon, so that tile stays GONE while the strip itself shows.
		MainActivity home = home(list("Self", ICON, OWN, "Left App", ICON, "left.app"),
				list("Right App", "", "right.app"));
		// Waiting for the right task, not just the left one, means both lists were handled before
		// anything is checked.
		assertTrue(idleUntil(() -> home.get_home_static_right_task != null
				&& home.get_home_static_right_task.getStatus() == AsyncTask.Status.FINISHED));

		assertEquals(View.VISIBLE, home.rel_home_static_main.getVisibility());
		assertEquals(View.VISIBLE, home.rel_home_static_left.getVisibility());
		assertEquals("Left App", home.txt_home_static_left.getText().toString());
		assertEquals(View.GONE, home.rel_home_static_right.getVisibility());
	}

	@Test
	public void badBodiesKeepStripHidden() throws Exception {
		// Neither non-JSON text nor JSON without a data array shows anything, and the right list
		// is never fetched after the left one fails.
		for (String body : Arrays.asList("not json", "{\"apps\":[]}")) {
			MainActivity home = home(body, list("Right App", ICON, "right.app"));
			assertTrue(idleUntil(() -> home.get_home_static_left_task.getStatus() == AsyncTask.Status.FINISHED));
			assertEquals(View.GONE, home.rel_home_static_main.getVisibility());
			assertNull(home.get_home_static_right_task);
		}
	}

	@Test
	public void tileTapAsksBeforeOpeningStore() throws Exception {
		MainActivity home = home(list("Left App", ICON, "left.app"), list("Right App", ICON, "right.app"));
		assertTrue(idleUntil(() -> home.rel_home_static_right.getVisibility() == View.VISIBLE));

		home.rel_home_static_left.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Left App", text(dialog, R.id.dialog_clear_txt_header));
		assertEquals("Are you sure you want to open Left App in Play Store?",
				text(dialog, R.id.dialog_clear_txt_message));
		// No closes the dialog and starts nothing. Yes, below, closes it and opens the tapped
		// tile's store page.
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.rel_home_static_right.performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=right.app", store.getDataString());
	}

	@Test
	public void footerOpensPolicyPage() throws Exception {
		// The right body {} has no data, yet the strip shows on the left list alone.
		MainActivity home = home(list("Left App", ICON, "left.app"), "{}");
		assertTrue(idleUntil(() -> home.rel_home_static_main.getVisibility() == View.VISIBLE));

		home.txt_ads_footer.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Policy_web_activity.class.getName(), intent.getComponent().getClassName());
		Policy_web_activity policy = Robolectric.buildActivity(Policy_web_activity.class, intent).setup().get();
		// PromoServer never rewrites policy_url, so this is AppHelper's default address.
		assertEquals(AppHelper.policy_url,
				shadowOf((WebView) policy.findViewById(R.id.policy_webview)).getLastLoadedUrl());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
