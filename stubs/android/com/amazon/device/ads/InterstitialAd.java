// Stand-in for the Amazon ad SDK's InterstitialAd: never loads, so never shows an ad.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener adListener) {
        listener = adListener;
    }

    /** Starts a request that answers "no ad" on the main looper. */
    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad to show"));
            }
        });
        return true;
    }

    public boolean showAd() {
        return false;
    }
}
