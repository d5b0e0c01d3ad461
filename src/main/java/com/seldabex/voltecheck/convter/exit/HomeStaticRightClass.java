/*
 * Plain holder of one promo app's name, package and icon address.
 */
package com.seldabex.voltecheck.convter.exit;

/** One app of the home strip's right list. */
public class HomeStaticRightClass {
	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
