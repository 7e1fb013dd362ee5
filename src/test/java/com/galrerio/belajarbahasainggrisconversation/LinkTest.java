package com.galrerio.belajarbahasainggrisconversation;

import static com.galrerio.belajarbahasainggrisconversation.AppStart.NAVIGATION_PAGE;
import static com.galrerio.belajarbahasainggrisconversation.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of the link routing: links handed to other apps, browsing, in-app links
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest
{
    private Html93917 screen;

    @Before
    public void start() throws Exception
    {
        screen = launch(null).get();
    }

    /** Hands the link to the screen's WebViewClient, as a tap does */
    private boolean tap(String url)
    {
        return shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url);
    }

    private Intent next()
    {
        // Each call takes one started intent off Robolectric's queue, so successive calls see
        // successive starts, and null once none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void linksAreHandedToOtherApps()
    {
        // tel links become ACTION_DIAL rather than a plain view.
        assertTrue(tap("tel:5551234"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the scheme-specific part is handed on
        assertEquals("5551234", dial.getDataString());

        // createIntent picks the action by scheme: sms is viewed, smsto is sent to.
        assertTrue(tap("sms:5551234"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(tap("smsto:5551234"));
        assertEquals(Intent.ACTION_SENDTO, next().getAction());

        // These schemes are viewed with the whole URL as their data, unchanged.
        for (String url : new String[] { "mailto:guru@example.com", "geo:0,0?q=Jakarta", "market://details?id=x", "vnd.youtube:abc" })
        {
            assertTrue(tap(url));
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void eachLinkShowsItsMessageWhenNoAppTakesIt()
    {
        // With activity checks on, starting an intent that nothing resolves throws, so the screen
        // falls back to the scheme's message.
        shadowOf(screen.getApplication()).checkActivities(true);
        Object[][] messages = {
            { "tel:5551234", R.string.dialer_not_available },
            { "sms:5551234", R.string.no_app_found_to_open_url },
            { "mailto:guru@example.com", R.string.no_email_clients_configured },
            { "geo:0,0?q=Jakarta", R.string.no_app_found_to_open_map_location },
            { "market://details?id=x", R.string.no_app_found_to_open_market_link },
            { "vnd.youtube:abc", R.string.no_app_found_to_open_url },
        };
        for (Object[] message : messages)
        {
            assertTrue(tap((String) message[0]));
            // The URL is the assertion message, so a failure names the scheme that broke.
            assertEquals(message[0].toString(), screen.getString((Integer) message[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ordinaryLinkLoadsInTheWebViewAndAboutBlankReplaysIt()
    {
        // The http link is left to the WebView, yet about:blank afterwards reloads it as the last
        // link.
        assertFalse(tap("http://example.com/lesson"));
        assertTrue(tap("about:blank"));
        assertEquals("http://example.com/lesson", shadowOf(screen.webView).getLastLoadedUrl());
        assertNull(next());
    }

    @Test
    public void aboutBlankHandsOffAgainALinkOfAHandedOffScheme()
    {
        tap("mailto:guru@example.com");
        next();
        assertTrue(tap("about:blank"));
        // The replay goes through the same hand-off, so the mailto intent is started again.
        assertEquals("mailto:guru@example.com", next().getDataString());
    }

    @Test
    public void emptyLinkIsConsumed()
    {
        // An empty link is consumed: nothing starts and the page stays on its first URL.
        assertTrue(tap(""));
        assertNull(next());
        assertEquals("file:///android_asset/Html93917/index.html", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void inAppLinkOpensThePageInANewScreen()
    {
        // With no ad loaded, the interstitial's show runs the opening at once.
        assertTrue(tap("andromo://Html93917/index.html"));
        Intent open = next();
        assertEquals(Html93917.class.getName(), open.getComponent().getClassName());
        // The path keeps its leading slash, as Uri.getPath returns it.
        assertEquals("/index.html", open.getStringExtra(NAVIGATION_PAGE));
        Html93917 page = Robolectric.buildActivity(Html93917.class, open).setup().get();
        assertEquals("file:///android_asset/Html93917/index.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void unknownInAppLinkShowsTheFailure()
    {
        // No item has that name, so nothing starts and the toast names the URL that failed.
        assertTrue(tap("andromo://Nothing"));
        assertNull(next());
        assertEquals("Failed to open andromo://Nothing", ShadowToast.getTextOfLatestToast());
    }
}
