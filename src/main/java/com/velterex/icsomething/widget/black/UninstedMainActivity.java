/*
 * Full-screen, title-less activity that shows four text buttons and hosts ads. onCreate inflates
 * the layout, gives each button its own click listener built around this activity, adds a banner
 * ad into the mainLayout container and requests an interstitial. The interstitial is shown from
 * onReceiveAd once it loads, and the banner is destroyed in onDestroy.
 */
package com.velterex.icsomething.widget.black;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class UninstedMainActivity extends Activity implements AdListener
{
	public Context context = null;
	private Drawable background = null;
	private AdView adView = null;
	private InterstitialAd interstitialAd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window flags and FEATURE_NO_TITLE are set before setContentView, because Android
		// rejects a window feature requested after content is added.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uninst_main);

		// context must be set before addBannerAd, which casts it back to Activity to build the
		// AdView.
		context = UninstedMainActivity.this;
		
		TextView paidApp = (TextView) this.findViewById(R.id.btnPaid);
		TextView freeApp = (TextView) this.findViewById(R.id.btnFreeApps);
		TextView exitApp = (TextView) this.findViewById(R.id.btnExit);
		TextView installZip = (TextView) this.findViewById(R.id.btnInstallZip);
	
		paidApp.setOnClickListener(new PaidAppClickListener(this));
		freeApp.setOnClickListener(new FreeAppsClickListener(this));
		exitApp.setOnClickListener(new ExitClickListener(this));
		installZip.setOnClickListener(new InstallZipClickListener(this));

		addBannerAd();
		loadInterstitialAd();
	}
	

	private void addBannerAd()
	{
		// The banner is added in code to the mainLayout LinearLayout under the uninstmain_root
		// view, with MyFunc.adProviderNo_hr passed as the ad unit id.
		View contentView = this.findViewById(R.id.uninstmain_root);
		LinearLayout myAdlayout = (LinearLayout)contentView.findViewById(R.id.mainLayout);
		adView = new AdView((Activity) context, AdSize.BANNER,MyFunc.adProviderNo_hr);
		myAdlayout.addView(adView);

		adView.loadAd(new AdRequest());		
	}

	/**
	 * Creates the interstitial, registers this activity as its listener and requests it;
	 * onReceiveAd shows it once it arrives.
	 */
	private void loadInterstitialAd()
	{
		interstitialAd = new InterstitialAd(this, MyFunc.adProviderNo_page);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(new AdRequest());
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
		// adView is null only if addBannerAd never ran, in which case there is no banner to
		// destroy.
		if (adView != null)
			adView.destroy();
	}

	
	/**
	 * Converts the background drawable to a bitmap through MyFunc and recycles it unless it is
	 * already recycled; with a null background it does nothing.
	 */
	public void releaseBackground()
	{
		if (background != null)
		{
			Bitmap bm = MyFunc.drawableToBitmap(context, background);
			if (bm != null && !bm.isRecycled())
				bm.recycle();
		}
	}

	/**
	 * These ad callbacks take no action, so a failed interstitial load is simply never shown.
	 */
	@Override
    public void onDismissScreen(Ad arg0) {
    }

	@Override
    public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
    }

	@Override
    public void onLeaveApplication(Ad arg0) {
    }

	@Override
    public void onPresentScreen(Ad arg0) {
    }

	@Override
    public void onReceiveAd(Ad arg0) {
		// Only the interstitial registered this activity as its listener; the identity check makes
		// sure only that ad is shown.
		if (interstitialAd != null && arg0 == interstitialAd)
			interstitialAd.show();
	    
    }
	
}
