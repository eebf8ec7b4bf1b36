/*
 * Stand-in for the StartApp ad service's SDK, which no registry serves: showAd is where the
 * service would show an interstitial ad; this stand-in shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public static void showAd(Context context) {
	}
}
