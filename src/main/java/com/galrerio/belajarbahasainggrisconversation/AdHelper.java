package com.galrerio.belajarbahasainggrisconversation;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Joins the app to the ad network: banners, the interstitial shown around in-app navigation, and
 * the audio receiver.
 */
public final class AdHelper
{
    static InterstitialHelper interstitial = null;

    private AdHelper() {}

    /**
     * Starts the ads once per application: creates the interstitial, registers the audio receiver
     * and starts the network, which calls the activity's onDelayedAdLoad when it is ready.
     */
    static void init(final AndromoActivity activity)
    {
        if (interstitial != null)
            return;
        interstitial = new InterstitialHelper();
        Context appContext = activity.getApplicationContext();
        InterstitialHelperBase.appContext = appContext;
        InterstitialHelperBase.serviceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        IntentFilter filter = new IntentFilter("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            appContext.registerReceiver(InterstitialHelperBase.serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            appContext.registerReceiver(InterstitialHelperBase.serviceReceiver, filter);
        AdNetwork.initialize(appContext, new Runnable()
        {
            public void run()
            {
                refresh();
                activity.onDelayedAdLoad();
            }
        });
    }

    /**
     * Puts the banner that the network serves for the unit into the layout
     */
    public static void loadBanner(Activity activity, LinearLayout layout, String unitId)
    {
        layout.removeAllViews();
        View banner = AdNetwork.loadBanner(activity, unitId);
        if (banner != null)
            layout.addView(banner);
    }

    /**
     * Loads the next interstitial when none is loaded
     */
    public static void refresh()
    {
        if (interstitial != null && !interstitial.isLoaded())
            interstitial.load();
    }
}
