// Stand-in for Facebook Audience Network's InterstitialAd, which is not served here. The app only
// declares a field of this type; no ad ever loads.
package com.facebook.ads;

public class InterstitialAd {
}
