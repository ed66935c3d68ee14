// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
package com.kaijia.adsdk.Tools;

public class KjInterstitialAd {
}
