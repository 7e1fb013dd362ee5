/*
 * Taps the page's two store links, Market249323 and Market249324, after checking that each appears
 * as an href in the bundled Html93917 page. It then reads the URL started on the application. The
 * links are checked on a Google Play device, on an Amazon device and with the alternate store on.
 * onlyAppFor leaves only a browser able to resolve, which forces the web fallbacks. Each test
 * launches the screen again, which resets IntentHelper.alternateStore.
 */
package com.galrerio.belajarbahasainggrisconversation;

import static com.galrerio.belajarbahasainggrisconversation.AppStart.launch;
import static com.galrerio.belajarbahasainggrisconversation.AppStart.onlyAppFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of the two store links of the archive's page
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
    /**
     * The sublink Market249323 is expected to use, in the details?id= form. resolveAmazonId turns
     * details?id=com.galrerio.belajarbahasainggrisconversation into
     * android?p=com.galrerio.belajarbahasainggrisconversation.
     */
    private static final String APP = "details?id=com.galrerio.belajarbahasainggrisconversation";

    private Html93917 screen;

    @Before
    public void start() throws Exception
    {
        screen = launch(null).get();
    }

    /** Taps the page's link to the store item, as the WebView hands it over */
    private void tapStoreLink(String item) throws Exception
    {
        String link = "andromo://" + item;
        try (InputStream page = screen.getAssets().open("Html93917/index.html"))
        {
            // Reads the whole asset as one token, using the \A delimiter, to confirm the link is
            // really on the page and not only routed.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("href=\"" + link + "\""));
        }
        assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, link));
    }

    private String next()
    {
        // The store intents start on the application context, so they are read from the
        // application's shadow.
        return shadowOf(screen.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void storeLinksOpenGooglePlayOrItsPage() throws Exception
    {
        tapStoreLink("Market249323");
        assertEquals("market://" + APP, next());
        tapStoreLink("Market249324");
        assertEquals("market://developer?id=Galrerio", next());

        onlyAppFor("http");
        tapStoreLink("Market249323");
        // The market intent now finds no app, so the Play web page for the same sublink opens over
        // http.
        assertEquals("http://play.google.com/store/apps/" + APP, next());
    }

    @Test
    public void amazonDeviceOpensTheAmazonStoreOrShowsThatItCannot() throws Exception
    {
        ShadowBuild.setManufacturer("Amazon");
        tapStoreLink("Market249323");
        // The Amazon form comes from resolveAmazonId, as the comment on APP traces.
        assertEquals("amzn://apps/android?p=com.galrerio.belajarbahasainggrisconversation", next());
        onlyAppFor("http");
        tapStoreLink("Market249323");
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.galrerio.belajarbahasainggrisconversation", next());

        tapStoreLink("Market249324");
        // Market249324's sublink is not in the details?id= form, so it has no Amazon id. Nothing
        // starts, and a toast says the link cannot be opened.
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
        assertEquals(screen.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateStoreOpensOnlyTheStoredIntent() throws Exception
    {
        // Set after launch, because launch resets it.
        IntentHelper.alternateStore = true;
        tapStoreLink("Market249323");
        // No intent is stored for the sublink yet, so nothing starts: there is no Play fallback on
        // the alternate store.
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());

        // Stored under the sublink as its key, which is where resolveMarketId looks. commit writes
        // it before the next tap.
        screen.getSharedPreferences("alternate_store", Context.MODE_PRIVATE).edit().putString(APP, "appstore://app/42").commit();
        tapStoreLink("Market249323");
        assertEquals("appstore://app/42", next());
    }

    @Test
    public void otherSublinkFormsGetTheirPlayPage() throws Exception
    {
        onlyAppFor("http");
        onlyAppFor("https");
        new Market249323().runIntent(withSublink("dev?id=42"));
        // A dev?id= sublink opens the https Play apps page.
        assertEquals("https://play.google.com/store/apps/dev?id=42", next());
        new Market249323().runIntent(withSublink("collection/topselling_free"));
        // A collection sublink opens under store/ rather than store/apps/, and over http.
        assertEquals("http://play.google.com/store/collection/topselling_free", next());
    }

    /** The application with the given sublink in place of the configured one */
    private Context withSublink(final String sublink)
    {
        Resources base = screen.getResources();
        // Every getString returns the test's sublink, so whatever string resource the store item
        // reads yields that sublink.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
        {
            @Override
            public String getString(int id)
            {
                return sublink;
            }
        };
        return new ContextWrapper(screen.getApplication())
        {
            @Override
            public Context getApplicationContext()
            {
                // Returning itself means the overridden resources also come back when the code
                // asks for the application context.
                return this;
            }

            @Override
            public Resources getResources()
            {
                return resources;
            }
        };
    }
}
