// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads):
// what the stand-in MobileAds.initialize hands back; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
