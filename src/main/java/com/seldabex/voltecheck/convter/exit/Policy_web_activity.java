/*
 * Loads AppHelper.policy_url into a single WebView when the screen is created. The field is read
 * at that moment, so a change to it applies to screens opened afterwards.
 */
package com.seldabex.voltecheck.convter.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.seldabex.voltecheck.convter.R;

/** Shows the privacy policy page from the promo server. */
public class Policy_web_activity extends Activity {

	WebView policy_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_web);
		policy_webview = (WebView) findViewById(R.id.policy_webview);
		policy_webview.loadUrl(AppHelper.policy_url);
	}
}
