/*
 * Launches the Html93917 screen and drives it through Robolectric shadows. It checks how the
 * screen loads, restores and walks back through its page, how Refresh shows loading, and how its
 * download, geolocation and storage-quota callbacks respond. Each test launches its own screen, so
 * the ad state is cleared first. The checks read what the WebView shadow records, such as loaded
 * URLs, history and call counts, without rendering anything.
 */
package com.galrerio.belajarbahasainggrisconversation;

import static com.galrerio.belajarbahasainggrisconversation.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Tests of the Html93917 screen: named page, restore, Back, Refresh, downloads, location, quota
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest
{
    @Test
    public void namedPageLoadsFromTheArchive() throws Exception
    {
        // The page extra is a path resolved under the screen's asset folder, so "/index.html"
        // gives the same URL as the default page.
        Html93917 screen = launch("/index.html").get();
        assertEquals("file:///android_asset/Html93917/index.html", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void recreatedScreenRestoresItsPage() throws Exception
    {
        ActivityController<Html93917> controller = launch(null);
        // Pushing an entry makes it the page shown. recreate then runs the save and restore cycle,
        // and the check is that the restored screen loads that entry rather than the default page.
        shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/Html93917/index.html#lesson");
        controller.recreate();
        assertEquals("file:///android_asset/Html93917/index.html#lesson", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryFirst() throws Exception
    {
        Html93917 screen = launch(null).get();
        ShadowWebView webView = shadowOf(screen.webView);
        webView.pushEntryToHistory("file:///android_asset/Html93917/index.html");
        // Two history entries allow exactly one step back.
        webView.pushEntryToHistory("file:///android_asset/Html93917/index.html#lesson");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Back is consumed and turned into goBack while the WebView can still go back.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, webView.getGoBackInvocations());
        // With the history walked, Back goes to the default handling
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The count is unchanged, so the second Back did not call goBack again.
        assertEquals(1, webView.getGoBackInvocations());
    }

    @Test
    public void refreshReloadsAndShowsLoadingUntilThePageFinishes() throws Exception
    {
        Html93917 screen = launch(null).get();
        // The options menu already exists here, because setup in launch created it.
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();

        assertTrue(screen.onOptionsItemSelected(refresh));
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
        client.onPageStarted(screen.webView, "file:///android_asset/Html93917/index.html", null);
        // onPageStarted expands the refresh item's action view as the loading sign, and
        // onPageFinished collapses it again.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(screen.webView, "file:///android_asset/Html93917/index.html");
        assertFalse(refresh.isActionViewExpanded());
    }

    @Test
    public void downloadOpensItsTypeOrFallsBackToTheBrowser() throws Exception
    {
        Html93917 screen = launch(null).get();
        String url = "http://example.com/lesson.pdf";
        // The user agent and content disposition are empty, and the mime type decides which viewer
        // is asked.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 100);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());

        // No app takes the type: only a browser resolves
        AppStart.onlyAppFor("http");
        // With checks on and only a browser installed, the typed intent finds no app, so the
        // screen retries with the plain URL and no type.
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 100);
        // The fallback start is read from the application's shadow, not the screen's.
        started = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        assertEquals(null, started.getType());
    }

    @Test
    public void locationIsRefusedAndQuotaIsDoubled() throws Exception
    {
        Html93917 screen = launch(null).get();
        WebChromeClient chrome = shadowOf(screen.webView).getWebChromeClient();
        final Object[] answer = new Object[3];
        chrome.onGeolocationPermissionsShowPrompt("http://example.com", (origin, allow, retain) -> {
            answer[0] = origin;
            answer[1] = allow;
            answer[2] = retain;
        });
        assertEquals("http://example.com", answer[0]);
        // Permission is refused and the answer is not retained, so the prompt can come again.
        assertEquals(false, answer[1]);
        assertEquals(false, answer[2]);

        final long[] quota = new long[1];
        // The arguments are quota 1000, estimated size 5,000,000 and total 0. The updater receives
        // twice the estimate: 2 × 5,000,000 = 10,000,000.
        chrome.onExceededDatabaseQuota("http://example.com", "db", 1000, 5_000_000, 0, q -> quota[0] = q);
        assertEquals(10_000_000, quota[0]);
    }
}
