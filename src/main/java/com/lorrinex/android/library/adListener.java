package com.lorrinex.android.library;

/**
 * Ads.showINT's callback: adShown when the interstitial was closed, otherEvent when it failed to
 * load; each gets the event text and the caller's parameter.
 */
public interface adListener<T> {
    void adShown(T event, T parameter);

    void otherEvent(T event, T parameter);
}
