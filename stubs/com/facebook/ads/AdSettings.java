// Stand-in for the Facebook Audience Network ad SDK's settings (com.facebook.ads.AdSettings): no ads
// are served, so a test device id has nothing to act on.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
