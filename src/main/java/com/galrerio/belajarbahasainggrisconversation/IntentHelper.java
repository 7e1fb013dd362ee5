package com.galrerio.belajarbahasainggrisconversation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens links: in the browser, in other apps, in the app's own items and in the stores
 */
public final class IntentHelper
{
    /** The build setting for a store other than Google Play; off for this app */
    static boolean alternateStore = false;

    private IntentHelper() {}

    /**
     * Opens the URL in a browser
     * @throws ActivityNotFoundException when no app takes it
     */
    public static void openInBrowser(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The intent for a message link: smsto sends to the number, sms views it */
    public static Intent createIntent(Uri uri, String scheme)
    {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app item that an in-app link andromo://&lt;Item&gt;[/&lt;path&gt;] names, around the
     * interstitial. Html93917 opens with the path as its page; the store links run their intent.
     * @return false when no item has that name
     */
    public static boolean openUri(final Activity activity, Uri uri)
    {
        final String item = uri.getHost();
        final String path = uri.getPath();
        Runnable open;
        if ("Html93917".equals(item))
            open = new Runnable()
            {
                public void run()
                {
                    Intent intent = new Intent(activity, Html93917.class);
                    intent.putExtra("com.galrerio.belajarbahasainggrisconversation.NAVIGATION_PAGE", path);
                    activity.startActivity(intent);
                }
            };
        else if ("Market249323".equals(item))
            open = new Runnable()
            {
                public void run()
                {
                    new Market249323().runIntent(activity.getApplicationContext());
                }
            };
        else if ("Market249324".equals(item))
            open = new Runnable()
            {
                public void run()
                {
                    new Market249324().runIntent(activity.getApplicationContext());
                }
            };
        else
            return false;
        AdHelper.interstitial.show(open);
        return true;
    }

    public static boolean isAmazonDevice()
    {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Amazon store's id for an app's sublink (details?id=...), "" for any other sublink */
    public static String resolveAmazonId(String sublink)
    {
        String prefix = "details?id=";
        return sublink.startsWith(prefix) ? "android?p=" + sublink.substring(prefix.length()) : "";
    }

    public static boolean isAlternateStore()
    {
        return alternateStore;
    }

    /** The intent stored for the sublink on the alternate store, "" when none is set */
    public static String resolveMarketId(Context context, String sublink)
    {
        return context.getSharedPreferences("alternate_store", Context.MODE_PRIVATE).getString(sublink, "");
    }

    /** Opens the intent URL, or the browser URL in the browser when no app takes the first */
    public static void openWithFallback(Context context, String intentUrl, String browserUrl)
    {
        try {
            openInBrowser(context, intentUrl);
        } catch (ActivityNotFoundException e) {
            openInBrowser(context, browserUrl);
        }
    }
}
