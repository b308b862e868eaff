// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads): an ad request with
// nothing in it, for the stand-in AdView that serves no ad.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
