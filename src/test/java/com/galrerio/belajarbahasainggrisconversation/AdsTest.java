/*
 * Runs the app under Robolectric and checks its ads through the AdNetwork test calls: serve(true)
 * makes the network serve ads, and end(true) or end(false) ends the interstitial being shown with
 * a close or a failure. Tests that go through launch start with AdHelper.interstitial cleared, so
 * init runs again for each of them. The interstitial tests build their own helpers with a chosen
 * getState and record each action they run in the ran list.
 */
package com.galrerio.belajarbahasainggrisconversation;

import static com.galrerio.belajarbahasainggrisconversation.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adnetwork.AdNetwork;

/**
 * Tests of the ads: the banner, the interstitial around in-app links, and the audio receiver
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    /**
     * Names of the actions that ran, in order; JUnit builds a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> ran = new ArrayList<>();

    @After
    public void stopServing()
    {
        // Turns serving off after each test, so the next test gets no ads unless it asks for them.
        AdNetwork.serve(false);
    }

    @Test
    public void bannerAreaGetsTheServedBanner() throws Exception
    {
        // Serving must be on before launch, because init and the first banner load both happen in
        // onCreate.
        AdNetwork.serve(true);
        Html93917 screen = launch(null).get();
        // Loaded at onCreate, and again at onDelayedAdLoad once the network is ready
        LinearLayout banner = screen.findViewById(R.id.contentAdLayout);
        // Only one child, even though the banner loads twice: loadBanner clears the layout before
        // it adds a banner.
        assertEquals(1, banner.getChildCount());
        assertEquals(AdConstants.AdUnits.CONTENT_BANNER, ((android.widget.TextView) banner.getChildAt(0)).getText());
    }

    @Test
    public void inAppLinkOpensOnceAfterTheInterstitialEnds() throws Exception
    {
        AdNetwork.serve(true);
        Html93917 screen = launch(null).get();
        // The network's ready callback ran refresh during launch, and refresh loaded the
        // interstitial.
        assertTrue(AdHelper.interstitial.isLoaded());
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "andromo://Html93917/index.html");
        // The page is held back while the interstitial shows.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A failure still opens the page, because InterstitialHelper's state is
        // AFTER_CLOSE_OR_FAILURE.
        AdNetwork.end(false);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Html93917.class.getName(), open.getComponent().getClassName());
        // refresh() loaded the next interstitial
        assertTrue(AdHelper.interstitial.isLoaded());
        AdNetwork.end(true);
        // Ending a second time starts nothing, because the action is not kept once it has run.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The app's interstitial, with the flow going on at the given state */
    private InterstitialHelper helperAt(final int state)
    {
        // Overriding getState lets one helper class be tried at each point of the flow. load only
        // succeeds while serving is on.
        InterstitialHelper helper = new InterstitialHelper()
        {
            @Override
            protected int getState()
            {
                return state;
            }
        };
        helper.load();
        return helper;
    }

    private Runnable action(final String name)
    {
        return new Runnable()
        {
            public void run()
            {
                ran.add(name);
            }
        };
    }

    /**
     * BEFORE_SHOW and AFTER_SHOW run the action while the ad is still showing. AFTER_CLOSE ignores
     * a failure and waits for a close. AFTER_CLOSE_OR_FAILURE runs on either.
     */
    @Test
    public void showRunsTheActionOnceAtTheStatesPoint()
    {
        AdNetwork.serve(true);
        // show returns true when an interstitial was actually shown.
        assertTrue(helperAt(InterstitialState.BEFORE_SHOW).show(action("before")));
        assertTrue(helperAt(InterstitialState.AFTER_SHOW).show(action("after show")));
        assertEquals(List.of("before", "after show"), ran);
        // Ending after those actions already ran adds nothing.
        AdNetwork.end(true);
        assertEquals(2, ran.size());

        helperAt(InterstitialState.AFTER_CLOSE).show(action("after close"));
        // A failure does not run an AFTER_CLOSE action.
        AdNetwork.end(false);
        assertEquals(2, ran.size());
        InterstitialHelper closed = helperAt(InterstitialState.AFTER_CLOSE);
        closed.show(action("closed"));
        AdNetwork.end(true);
        assertEquals("closed", ran.get(2));

        helperAt(InterstitialState.AFTER_CLOSE_OR_FAILURE).show(action("failed"));
        AdNetwork.end(false);
        assertEquals(List.of("before", "after show", "closed", "failed"), ran);
        // A later close does not run it again
        closed.onInterstitialClosed();
        assertEquals(4, ran.size());
    }

    @Test
    public void showWithoutAnAdRunsTheActionAtOnce()
    {
        // With serving off, load leaves the helper unloaded, so tryShow fails, show returns false
        // and runs the action at once.
        assertFalse(helperAt(InterstitialState.AFTER_CLOSE).show(action("no ad")));
        assertEquals(List.of("no ad"), ran);
    }

    @Test
    public void pausedBroadcastWhileAwaitingPlaybackClearsTheFlag() throws Exception
    {
        Html93917 screen = launch(null).get();
        // Sets the static fields directly, as they would stand while playback is awaited, before
        // any broadcast is sent.
        InterstitialHelperBase.awaitingPlayback = true;
        InterstitialHelperBase.currentItem = new AudioItem();
        // The broadcast uses the same action the receiver was registered with in AdHelper.init. A
        // Playing state leaves the flag set.
        screen.sendBroadcast(new Intent("").setPackage(screen.getPackageName()).putExtra("", AudioConstants.PlaybackState.Playing.name()));
        // The broadcast is only delivered once the main looper is idled.
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.awaitingPlayback);

        screen.sendBroadcast(new Intent("").setPackage(screen.getPackageName()).putExtra("", AudioConstants.PlaybackState.Paused.name()));
        shadowOf(screen.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingPlayback);
        // The state and the item share the given extra name, so the item read is none
        assertNull(InterstitialHelperBase.currentItem);
    }
}
