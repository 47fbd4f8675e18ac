/*
 * Shows interstitial and banner ads for the activity given at construction. showINT puts up a
 * loading dialog and requests an interstitial. Its listener shows the ad once it has loaded,
 * dismisses the dialog on every ad event, and reports a failure or a close to the caller's
 * callback. loadBanner initializes the ads SDK and adds a smart banner to the given layout. The
 * callback is held in a field shared by all showINT calls, so a newer call redirects the callbacks
 * of an ad still pending from an earlier one.
 */
package com.lorrinex.android.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Ads {



    Activity activity;

    public Ads(Activity a){
        this.activity = a;
    }

    /**
     * Overwritten by each showINT call and read only inside the ad listener's failure and close
     * events.
     */
    private adListener<String> mCallBack;

    public void showINT(String adUnitID, String title, String message, Boolean cancelable, final String parameterStr, adListener callBack) {
        final ProgressDialog loadingDialog = ProgressDialog.show(activity, title, message, true);
        loadingDialog.setCancelable(cancelable);

        mCallBack = callBack;


        final InterstitialAd interstitial = new InterstitialAd(activity.getApplicationContext());
        interstitial.setAdUnitId(adUnitID);

        if (interstitial.isLoaded()) {
            interstitial.show(); loadingDialog.dismiss();
        }else {
            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        }
        Log.d("mglt-console", "  - Ads loading");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
                loadingDialog.dismiss();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                loadingDialog.dismiss();
                // parameterStr is passed back unchanged, so the caller can tell which request the
                // event belongs to.
                mCallBack.otherEvent("Failed to load Ad", parameterStr);

            }

            @Override
            public void onAdOpened() {
                loadingDialog.dismiss();

            }

            @Override
            public void onAdClicked() {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdLeftApplication() {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                loadingDialog.dismiss();

                // Closing, not opening, is reported as adShown, so the caller continues only after
                // the user dismisses the ad.
                mCallBack.adShown("Ad Closed",parameterStr);
            }
        });
    }

    public void loadBanner(RelativeLayout rl_adview, String bannerAdUnitID){
        try {
            // Any exception here is swallowed, so a failure leaves at most an empty banner view in
            // the layout.
            MobileAds.initialize(activity);
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(bannerAdUnitID);
            rl_adview.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){}
    }


}
