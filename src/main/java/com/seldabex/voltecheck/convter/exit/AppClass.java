/*
 * Two helpers used by the rating button and the exit list. One checks for a network and is used to
 * decide whether to fetch promo lists. The other opens a package's store page.
 */
package com.seldabex.voltecheck.convter.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AppClass {

	/** True while the device has a connected network. */
	public static boolean isOnline(Context context) {
		// getActiveNetworkInfo gives null when no network is active, so the result is false. A
		// network that exists but is not yet connected also gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** Opens this app's own store page. */
	public static void RateApp(Activity activity) {
		OpenPlayStore(activity, activity.getPackageName());
	}

	/** Opens the store page of pakageName, or its web address when no store app takes market:. */
	public static void OpenPlayStore(Activity activity, String pakageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pakageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
		}
	}
}
