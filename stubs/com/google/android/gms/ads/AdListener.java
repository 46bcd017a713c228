// Stand-in for the interstitial ad network's listener: told when the stand-in ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener
{
	/**
	 * The real AdListener also offers onAdFailedToLoad and onAdClosed, absent here.
	 */
	public void onAdLoaded()
	{
	}
}
