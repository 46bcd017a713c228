// Stand-in for the interstitial ad network, which is not rebuilt: an ad loads at once and says so;
// showing it shows nothing and only counts the showing.
package com.google.android.gms.ads;

public class InterstitialAd
{
	private AdListener oyente;
	private boolean cargado=false;
	private int vecesMostrado=0;

	public void setAdListener(AdListener oyente)
	{
		this.oyente=oyente;
	}

	public void loadAd()
	{
		cargado=true;
		// Calls back at once; the real loadAd takes an AdRequest and calls onAdLoaded later,
		// asynchronously.
		oyente.onAdLoaded();
	}

	public void show()
	{
		if (cargado)
			vecesMostrado++;
		cargado=false;
	}

	public int getShowCount()
	{
		return vecesMostrado;
	}
}
