// Stand-in for the interstitial ad SDK behind wid.pub.Val: no ad network is reached, so no ad is
// shown; the request is logged.
package wid.pub;

import android.app.Activity;
import android.util.Log;

public class Val {

    public static void showAds(String placement, Activity activity) {
        Log.d("Val", "no ad shown for " + placement);
    }
}
