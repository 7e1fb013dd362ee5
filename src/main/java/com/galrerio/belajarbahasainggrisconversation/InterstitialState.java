package com.galrerio.belajarbahasainggrisconversation;

/**
 * When the flow goes on around an interstitial, as InterstitialHelperBase.getState() names it
 */
public final class InterstitialState
{
    private InterstitialState() {}

    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAILURE = 3;
}
