package com.galrerio.belajarbahasainggrisconversation;

import android.app.Activity;

import adnetwork.AdNetwork;

/**
 * The app's interstitial. It asks the ad network, whose close and failure go on to the base's
 * rules, and lets the flow go on after the interstitial closes or fails.
 */
public class InterstitialHelper extends InterstitialHelperBase implements AdNetwork.InterstitialListener
{
    private boolean loaded = false;

    @Override
    protected boolean isReady()
    {
        return enabled && isLoaded();
    }

    @Override
    protected boolean isReadyFor(Activity detailActivity)
    {
        return isReady();
    }

    @Override
    protected boolean isLoaded()
    {
        return loaded;
    }

    @Override
    protected void load()
    {
        loaded = AdNetwork.loadInterstitial();
    }

    @Override
    protected int getState()
    {
        return InterstitialState.AFTER_CLOSE_OR_FAILURE;
    }

    @Override
    protected boolean tryShow()
    {
        if (!isReady())
            return false;
        loaded = false;
        return AdNetwork.showInterstitial(this);
    }

    public void onInterstitialClosed()
    {
        onAdClosed();
    }

    public void onInterstitialFailed()
    {
        onAdFailed();
    }
}
