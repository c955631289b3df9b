// Stand-in for the ad SDK's StartAppAd: the ad service is not rebuilt here, so no ad is shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
