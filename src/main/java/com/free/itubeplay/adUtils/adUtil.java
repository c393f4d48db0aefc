/*
 * Loads a fresh interstitial ad on each call and shows it only on some calls, gated by the shared
 * counter in MainActivity. showFullScreenAd replaces the ad, attaches a listener that shows it
 * once loaded if the counter is a multiple of six, then advances the counter and wraps it at 1000.
 */
package com.free.itubeplay.adUtils;

import android.app.Activity;
import android.util.Log;

import com.syratia.playtube.activity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class adUtil {
    /**
     * Shared by both methods; each load replaces it, so the listener below is set on the ad that
     * call just created.
     */
    private static InterstitialAd interstitial;

    public static void loadNewFullScreenAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // load ad
        interstitial.loadAd(adRequest);
    }

    public static void showFullScreenAd(Activity activity) {
        loadNewFullScreenAd(activity);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Check if the InterstitialAd is loaded and ready to be displayed.
                if (interstitial.isLoaded() && MainActivity.COUNT_AD % 6 == 0) {
                    interstitial.show();
                    Log.d("AD_ERROR", "ad showed! + " + MainActivity.COUNT_AD);
                } else {
                    Log.d("AD_ERROR", "ad not load! + " + MainActivity.COUNT_AD);
                }
            }
        });
        MainActivity.COUNT_AD++;
        // 1000 is not a multiple of six, so the spacing near the wrap is shorter: after 996 comes
        // 997, 998, 999, then a reset to 0, which qualifies only four increments later.
        if (MainActivity.COUNT_AD == 1000) {
            MainActivity.COUNT_AD = 0;
        }
    }
}
