package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, a service that is not rebuilt here. It serves no ad, no banner
 * and no interstitial, unless a test's own call to serve(true) makes it serve one.
 */
public final class AdNetwork
{
    /** Told when the interstitial on screen is closed, or fails while showing */
    public interface InterstitialListener
    {
        void onInterstitialClosed();
        void onInterstitialFailed();
    }

    private static boolean serving = false;
    private static InterstitialListener shown = null;

    private AdNetwork() {}

    /** For tests only: makes the network serve ads (true) or none (false) */
    public static void serve(boolean on)
    {
        serving = on;
        shown = null;
    }

    /** Starts the network; ready runs on the main thread once it can serve */
    public static void initialize(Context context, Runnable ready)
    {
        new Handler(Looper.getMainLooper()).post(ready);
    }

    /** The banner for the unit, or null when none is served */
    public static View loadBanner(Context context, String unitId)
    {
        if (!serving)
            return null;
        TextView banner = new TextView(context);
        banner.setText(unitId);
        return banner;
    }

    /** Whether an interstitial was filled */
    public static boolean loadInterstitial()
    {
        return serving;
    }

    /** Shows a filled interstitial; the listener hears how it ends */
    public static boolean showInterstitial(InterstitialListener listener)
    {
        if (!serving)
            return false;
        shown = listener;
        return true;
    }

    /** Ends the interstitial on screen: closed by the person (true) or failed (false) */
    public static void end(boolean closed)
    {
        InterstitialListener listener = shown;
        shown = null;
        if (listener == null)
            return;
        if (closed)
            listener.onInterstitialClosed();
        else
            listener.onInterstitialFailed();
    }
}
