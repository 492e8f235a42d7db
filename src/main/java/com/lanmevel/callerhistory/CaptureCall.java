/*
 * Main screen activity: onCreate sets the layout, builds the static adManager with this activity
 * passed as both of its first two arguments, makes a fixed series of ad calls, and starts loading
 * a banner that stays hidden until it arrives. The options menu either opens one of three screens
 * with startActivityForResult or opens the store listing. When an ad-type callback reports a
 * cached ad, onAdCached hands that same type back to adManager.showCachedAd. The other AdListener
 * callbacks and onClick are empty.
 */
package com.lanmevel.callerhistory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.xxonc.hmaog24841.AdListener;
import com.xxonc.hmaog24841.AdListener.AdType;
import com.xxonc.hmaog24841.MA;

public class CaptureCall extends Activity implements OnClickListener,AdListener{

	private AdView adView;
	
	/**
	 * Static, so one instance is shared by every CaptureCall. Each onCreate replaces it, so
	 * onAdCached always uses the instance built by the most recent activity.
	 */
	static MA adManager=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_main);
		
	adManager = new MA(this, this,true);
	
	adManager.callSmartWallAd();
	adManager.callOverlayAd();
	adManager.callAppWall();
	adManager.callLandingPageAd();
	adManager.displayRichMediaInterstitialAd();
	adManager.callVideoAd();
	
	// The banner starts as GONE so it takes no layout space until onAdLoaded makes it VISIBLE. If
	// no ad ever loads, the view stays hidden.
	adView = this.findViewById(R.id.adView);
	adView.setVisibility(View.GONE);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
	
    //Listen to ad events
	adView.setAdListener(new com.google.android.gms.ads.AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			adView.setVisibility(View.VISIBLE);
		}
	});
	
	}

	@Override
	public void onClick(View v) {

	}
    @Override    
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menu);
        return true;
    }
    
 
    /**
     * The same request code is used for all three screens, so the code alone can't tell which
     * screen returned a result.
     */
    private static final int RESULT_SETTINGS = 1;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
            case R.id.menu_setting:            	
                Intent i = new Intent(this, setting.class);
                startActivityForResult(i, RESULT_SETTINGS);
                break;
                
            case R.id.menu_setposition:            	
            	Intent ii = new Intent(this, CapturePosition.class);
            	startActivityForResult(ii, RESULT_SETTINGS);
                break;

            case R.id.menu_aboutus:
            	Intent iii = new Intent(this, AboutUs.class);
            	startActivityForResult(iii, RESULT_SETTINGS);
                break;
                
            case R.id.menu_rateus:
            	Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.lanmevel.callerhistory"));
            	startActivity(rateIntent);               
                break;
        }
       
       // Returns true for every item, including ids no case matches, so every selection counts as
       // handled.
       return true;
    }


	@Override
	public void onSDKIntegrationError(String cause) {	
	}

    @Override
    public void onAdCached(AdType adType){
    	// Each case passes back the type it received, and unknown types fall to default and are
    	// ignored. A failure is logged under a tag built from the type; for a video ad the tag is
    	// "video-Error". String.valueOf turns a null message into the text "null" instead of
    	// throwing.
    	try{
    		switch(adType){
    		case smartwall:
    			adManager.showCachedAd(this, AdType.smartwall);
    			break;
    		case overlay:
    			adManager.showCachedAd(this, AdType.overlay);
    			break;
    		case video:
    			adManager.showCachedAd(this, AdType.video);
    			break;
    		case appwall:
    			adManager.showCachedAd(this, AdType.appwall);
    			break;
    		case landing_page:
    			adManager.showCachedAd(this, AdType.landing_page);
    			break;
    		case interstitial:
    			adManager.showCachedAd(this, AdType.interstitial);
    			break;
    		default:
    			break;
    		}
    	}catch(Exception ex){
    		Log.e(adType + "-Error", String.valueOf(ex.getMessage()));
    	}
	}
	
	@Override
	public void onAdError(String cause) {
	}

	@Override
	public void onSmartWallAdClosed() {	
	}

	@Override
	public void onSmartWallAdShowing() {	
	}

	@Override
	public void noAdAvailableListener() {	
	}
}
