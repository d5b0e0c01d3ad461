/*
 * Shows a loading animation for five seconds, then reports VoLTE support based only on whether the
 * telephony network type read at startup is LTE. onCreate stores the network type, starts the
 * frame animation and launches LoadingOperation, whose onPostExecute calls Check_VoLTE to swap the
 * loader for a green or red result. LoadAd sets up a banner and an interstitial. Back shows the
 * interstitial if loaded and closing it finishes the activity; otherwise back finishes at once,
 * with the same slide transition.
 */
package com.seldabex.voltecheck.convter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.seldabex.voltecheck.convter.exit.AppHelper;

public class ActivityVoLTECheker extends Activity {
	TextView voLte;
	TelephonyManager telManager;
	ConnectivityManager cm;
	NetworkInfo network;
	String carrier;
	int networkType;
	ImageView img;
	RelativeLayout dilog_lay;
	String manufacturer;
	String model;
	String dName;
	TextView txt_msg;
	Animation bounce;
	AnimationDrawable frameAnimation1;
	TextView mTitle;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volte_check);
		// Must run after setContentView, since LoadAd looks up the banner view in this layout;
		// onBackPressed also relies on admob_interstitial being created here.
		LoadAd();
		dilog_lay = (RelativeLayout) findViewById(R.id.center_layout_main);
		img = (ImageView) findViewById(R.id.img_check);
		voLte = (TextView) findViewById(R.id.volte);
		txt_msg = (TextView) findViewById(R.id.volte_txt);
		bounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		network = cm.getActiveNetworkInfo();
		// Read once here; Check_VoLTE later uses this stored value, so a network change during the
		// five-second wait does not affect the verdict.
		networkType = telManager.getNetworkType();
		carrier = telManager.getNetworkOperatorName();
		manufacturer = android.os.Build.MANUFACTURER;
		model = android.os.Build.MODEL;
		dName = manufacturer + model;
		dilog_lay.setBackgroundResource(R.drawable.plain_bg);
		voLte.setText(R.string.app_name);
		txt_msg.setText("Loading \n Please Wait..!!");
		img.setBackgroundResource(R.drawable.loader_animation);
		// The cast only succeeds if loader_animation is a frame animation drawable; Check_VoLTE
		// later replaces this background with the result icon.
		frameAnimation1 = (AnimationDrawable) img.getBackground();
		frameAnimation1.start();
		new LoadingOperation().execute("");

	}

	private void Check_VoLTE() {
		// Only an LTE network type gives the green result, e.g. a phone on HSPA at startup lands
		// in the red branch whatever its hardware supports.
		if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			dilog_lay.setBackgroundResource(R.color.light_green);
			voLte.setText(model + " Support VoLTE 4G ");
			txt_msg.setText("Congratulation..!!");
			img.setBackgroundResource(R.drawable.mright);
			img.setAnimation(bounce);
			img.startAnimation(bounce);
		} else {
			dilog_lay.setBackgroundResource(R.color.red);
			voLte.setText(model + " not Support VoLTE 4G  ");
			txt_msg.setText("sorry... !!");
			img.setBackgroundResource(R.drawable.mclose);
			img.setAnimation(bounce);
			img.startAnimation(bounce);
		}
	}

	private class LoadingOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// The delay only keeps the loader visible; an interrupt ends it early and the
				// result still appears.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Thread.interrupted();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the sleep, so updating the views here is allowed.
			Check_VoLTE();
		};

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Check_VoLTE();

		}
	}

	private void LoadAd() {

		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		// Initiate a generic request to load it with an ad
		banner_adRequest = new AdRequest.Builder().build();

		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (BuildConfig.DEBUG) {
					Log.e("Ad mob", "Ad loading...");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (BuildConfig.DEBUG) {
					Log.e("Ad mob", "Ad Failed to Load...");
				}

			}

			@Override
			public void onAdLeftApplication() {

				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {

				// This is how back exits when an ad was loaded, since onBackPressed does not
				// finish in that branch.
				ActivityVoLTECheker.this.finish();
				ActivityVoLTECheker.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Showing the ad defers finishing to onAdClosed; if the ad never loaded, the activity
		// finishes at once.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {

			ActivityVoLTECheker.this.finish();
			ActivityVoLTECheker.this.overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);

		}
	}

}
