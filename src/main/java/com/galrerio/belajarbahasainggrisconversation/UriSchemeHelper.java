package com.galrerio.belajarbahasainggrisconversation;

import android.net.Uri;

/**
 * Tells the kinds of link apart and formats them for messages
 */
public final class UriSchemeHelper
{
    private UriSchemeHelper() {}

    /** In-app links: andromo://&lt;Item&gt;[/&lt;path&gt;] */
    public static boolean isAndromoScheme(Uri uri)
    {
        return "andromo".equals(uri.getScheme());
    }

    public static boolean isIntentScheme(Uri uri)
    {
        return "intent".equals(uri.getScheme());
    }

    public static String getSchemeSpecificPart(Uri uri)
    {
        return uri.getSchemeSpecificPart();
    }

    /** The URL as a person reads it: escapes decoded */
    public static String getDisplayUrl(Uri uri)
    {
        return Uri.decode(uri.toString());
    }

    /** An intent: URL without its "#Intent;...;end" part */
    public static String formatIntentUrl(String url)
    {
        int end = url.indexOf("#Intent;");
        return end < 0 ? url : url.substring(0, end);
    }
}
