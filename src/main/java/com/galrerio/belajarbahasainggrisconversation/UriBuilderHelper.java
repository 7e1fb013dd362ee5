package com.galrerio.belajarbahasainggrisconversation;

import android.net.Uri;

/**
 * Builds the Uris that links are handed on with
 */
public final class UriBuilderHelper
{
    private UriBuilderHelper() {}

    /** The Uri of the string; the flags are kept as the caller gives them */
    public static Uri withFlags(String uri, int flags)
    {
        return Uri.parse(uri);
    }

    /** The Uri itself; the flags are kept as the caller gives them */
    public static Uri withFlags(Uri uri, int flags)
    {
        return uri;
    }

    /** The Uri with its scheme in lower case, as a browser is handed it */
    public static Uri normalize(Uri uri)
    {
        return uri.normalizeScheme();
    }
}
