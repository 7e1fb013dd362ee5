package com.galrerio.belajarbahasainggrisconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start in its host, Robolectric: the launcher activity is resolved from the manifest's
 * MAIN/LAUNCHER intent and set going, as a new process would start it. Run alone, it prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    static final String NAVIGATION_PAGE = "com.galrerio.belajarbahasainggrisconversation.NAVIGATION_PAGE";

    /**
     * Starts the launcher activity, with the page to open (or null for none)
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Html93917> launch(String page) throws ClassNotFoundException
    {
        // A new process holds none of the program's static state
        AdHelper.interstitial = null;
        IntentHelper.alternateStore = false;

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        if (page != null)
            intent.putExtra(NAVIGATION_PAGE, page);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return (ActivityController<Html93917>) (ActivityController<?>) Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Lets activities start only where an app takes them; the one app installed views the scheme's links
     */
    static void onlyAppFor(String scheme) throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).checkActivities(true);
        ComponentName app = new ComponentName("viewer", "Viewer");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme(scheme);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(app, links);
    }

    @Test
    public void start() throws Exception
    {
        Html93917 screen = launch(null).get();
        ActionBar actionBar = screen.getActionBar();
        String page = shadowOf(screen.webView).getLastLoadedUrl();
        System.out.println("Started " + screen.getLocalClassName() + ": \"" + actionBar.getTitle() + "\" showing " + page);

        assertEquals(screen.getString(R.string.Html93917_activity_title), actionBar.getTitle());
        assertEquals("file:///android_asset/Html93917/index.html", page);
        // The stand-in network serves no banner; Up is hidden, as Html93917 has no parent
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.contentAdLayout)).getChildCount());
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertFalse(screen.isFinishing());
    }
}
