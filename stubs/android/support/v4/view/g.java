package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for a renamed support-library class that no registry serves: switches a menu item's
 * loading state by expanding (b) or collapsing (a) its action view, handing on to the framework.
 */
public final class g
{
    private g() {}

    public static boolean a(MenuItem item)
    {
        return item.collapseActionView();
    }

    public static boolean b(MenuItem item)
    {
        return item.expandActionView();
    }
}
