package com.galrerio.belajarbahasainggrisconversation;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import analytics.Analytics;

/**
 * Base of the app's screens. It sets the content view, shows the action bar as the toolbar with Up
 * only when the parent is reachable, reports the screen to analytics and starts the ads.
 */
public abstract class AndromoActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            if (isToolbarEnabled())
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            else
                actionBar.hide();
        }

        Analytics.logScreen(getActivityTitleForAnalytics(), getActivityTypeForAnalytics());
        AdHelper.init(this);
    }

    /**
     * Sets the title shown in the toolbar
     * @param titleId String resource of the title
     */
    protected void setToolbarTitle(int titleId)
    {
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.setTitle(titleId);
    }

    /**
     * Called once the ad network is ready, so that ads requested before that can be loaded again
     */
    public void onDelayedAdLoad()
    {
    }

    protected abstract void setContentView();
    protected abstract String getActivityTitleForAnalytics();
    protected abstract String getActivityTypeForAnalytics();
    protected abstract boolean isDetailActivity();
    protected abstract boolean getHandleCustomWindowColor();
    protected abstract boolean isToolbarEnabled();
    public abstract String[] getParentClassNamesArray();
    protected abstract boolean isParentReachable();

    /**
     * Tells whether an activity has a parent: an entry before its own in its parent class names.
     * Entries are relative to the package.
     */
    public static class ParentNavigationChecker
    {
        public boolean isReachable(AndromoActivity activity, String navigationStyle)
        {
            String[] names = activity.getParentClassNamesArray();
            String className = activity.getClass().getName();
            for (int i = 0; i < names.length; i++)
                if (className.equals(activity.getPackageName() + "." + names[i]))
                    return i > 0;
            return false;
        }
    }
}
