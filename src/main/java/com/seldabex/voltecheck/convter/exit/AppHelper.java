/*
 * Readers take these values at the moment they need them. The exit screen reads exit_list_url when
 * its fetch starts, so any value set before then takes effect.
 */
package com.seldabex.voltecheck.convter.exit;

/**
 * The addresses, ad unit and asset paths that the app uses. The promo server's addresses sit
 * under base_url, which points at this machine, where the stand-in in stubs/server is served.
 * They are plain static fields so that another server can be named at run time.
 */
public class AppHelper {

	public static String base_url = "http://127.0.0.1:8642/";
	/**
	 * These four are built from base_url once, when the class loads. Changing base_url later
	 * leaves them unchanged, so each must be reassigned itself, as the tests' server does.
	 */
	public static String home_static_left_url = base_url + "home_static_left.json";
	public static String home_static_right_url = base_url + "home_static_right.json";
	public static String exit_list_url = base_url + "exit_list.json";
	public static String policy_url = base_url + "privacy_policy.html";

	// A placeholder, not a real publisher's ad unit.
	public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

	public static String app_font_path = "fonts/DejaVuSans.ttf";
	public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
}
