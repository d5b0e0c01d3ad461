/*
 * Opens the VoLTE check screen from the home Check button with a chosen telephony network type. It
 * checks the loading state, the verdict, and how Back leaves the screen. The ad tests rely on
 * InterstitialAd's load completing one second after it starts in this build.
 */
package com.seldabex.voltecheck.convter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VolteCheckTest {

	private ActivityController<ActivityVoLTECheker> openFromCheckButton(int networkType) {
		Application app = RuntimeEnvironment.getApplication();
		// Offline, so the home screen starts no promo fetch; the network type set here decides the
		// verdict.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(networkType);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.check_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityVoLTECheker.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityVoLTECheker.class, intent);
	}

	private void assertCheck(int networkType, String verdict, String message, int color, int image)
			throws Exception {
		ActivityVoLTECheker check = openFromCheckButton(networkType).setup().get();
		assertEquals(check.getString(R.string.app_name), check.voLte.getText().toString());
		assertEquals("Loading \n Please Wait..!!", check.txt_msg.getText().toString());
		assertTrue(check.frameAnimation1.isRunning());

		assertTrue(PromoServer.idleUntil(() -> !check.txt_msg.getText().toString().startsWith("Loading")));
		// The verdict must match exactly, spaces included: LTE gives Build.MODEL followed by "
		// Support VoLTE 4G ".
		assertEquals(Build.MODEL + verdict, check.voLte.getText().toString());
		assertEquals(message, check.txt_msg.getText().toString());
		assertEquals(check.getColor(color), ((ColorDrawable) check.dilog_lay.getBackground()).getColor());
		assertEquals(image, shadowOf(check.img.getBackground()).getCreatedFromResId());
	}

	@Test
	public void lteSupportsVolte() throws Exception {
		assertCheck(TelephonyManager.NETWORK_TYPE_LTE, " Support VoLTE 4G ", "Congratulation..!!",
				R.color.light_green, R.drawable.mright);
	}

	@Test
	public void otherNetworkTypeDoesNot() throws Exception {
		// UMTS, a 3G type, gets the negative verdict, the red background and the close image.
		assertCheck(TelephonyManager.NETWORK_TYPE_UMTS, " not Support VoLTE 4G  ", "sorry... !!",
				R.color.red, R.drawable.mclose);
	}

	@Test
	public void backBeforeAdLoadsLeavesAtOnce() {
		ActivityVoLTECheker check = openFromCheckButton(TelephonyManager.NETWORK_TYPE_LTE).setup().get();
		// Right after setup the one-second load has not run, so Back finishes at once without
		// showing an ad.
		assertFalse(check.admob_interstitial.isLoaded());
		check.onBackPressed();
		assertLeftWithSlide(check);
	}

	@Test
	public void backAfterAdLoadsShowsItAndItsCloseLeaves() throws Exception {
		ActivityVoLTECheker check = openFromCheckButton(TelephonyManager.NETWORK_TYPE_LTE).setup().get();
		// Advancing the clock 1 s runs the delayed load, and the screen stays open until Back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(check.admob_interstitial.isLoaded());
		assertFalse(check.isFinishing());
		check.onBackPressed();
		// isLoaded turning false shows that Back called show(), whose close callback then finished
		// the screen.
		assertFalse(check.admob_interstitial.isLoaded());
		assertLeftWithSlide(check);
	}

	private static void assertLeftWithSlide(ActivityVoLTECheker check) {
		assertTrue(check.isFinishing());
		// Both ways out must set the same slide-in-right, slide-out-left transition.
		assertEquals(R.anim.slide_in_right, shadowOf(check).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_left, shadowOf(check).getPendingTransitionExitAnimationResourceId());
	}
}
