package com.velvotra.core.model;

/**
 * The ad formats the ads manager serves.
 */
public enum AdType {
    Interstitial,
    Rewarded,
    RewardedInterstitial,
    Native,
    Banner,
    AppOpen
}
