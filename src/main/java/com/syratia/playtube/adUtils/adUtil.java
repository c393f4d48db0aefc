/*
 * Starts loading a fresh interstitial on every call to showFullScreenAd and shows it when the load
 * finishes, but only if the shared counter MainActivity.COUNT_AD is then a multiple of six. The
 * single static interstitial is replaced on each load.
 */
package com.syratia.playtube.adUtils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syratia.playtube.activity.MainActivity;

public class adUtil {
    private static InterstitialAd interstitial;

    public static void loadNewFullScreenAd(Activity activity) {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
    }

    public static void showFullScreenAd(final Activity activity){
        loadNewFullScreenAd(activity);
        // The listener is set after loadAd, so onAdLoaded reads COUNT_AD only after the increment
        // below has already run.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // only every sixth request actually shows the loaded ad
                if (interstitial.isLoaded() && (MainActivity.COUNT_AD % 6 == 0)) {
                    interstitial.show();
                    Log.d("AD_ERROR", "ad showed! + " + MainActivity.COUNT_AD);
                } else {
                    Log.d("AD_ERROR", "ad not load! + " + MainActivity.COUNT_AD);
                }
            }
        });
        MainActivity.COUNT_AD++;
        // The counter wraps to zero at 1000 instead of growing without limit, and zero passes the
        // multiple-of-six check.
        if (MainActivity.COUNT_AD == 1000) {
            MainActivity.COUNT_AD = 0;
        }

    }

}
