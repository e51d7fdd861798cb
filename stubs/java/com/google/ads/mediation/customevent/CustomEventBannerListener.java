// Stand-in for the AdMob mediation listener interface: the project only passes it on.
package com.google.ads.mediation.customevent;

public interface CustomEventBannerListener {
}
