package com.galrerio.belajarbahasainggrisconversation;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Handles delegating to the appropriate market link intent
 */
public class Market249323
{
    /**
     * Runs a market intent for the configured sublink.
     * @param applicationContext Current application context
     */
    public void runIntent(Context applicationContext)
    {
        Resources resources = applicationContext.getApplicationContext().getResources();

        // Get the app-specific sublink (e.g. ID or developer name)
        String sublink = resources.getString(R.string.Market249323_sublink);

        // Amazon API
        if (IntentHelper.isAmazonDevice())
        {
            // On Amazon devices only an Amazon ID is used. If no ID resolves, a toast is shown and
            // no other store is tried.
            String amazonId = IntentHelper.resolveAmazonId(sublink);
            if (amazonId.length() > 0)
            {
                String intentUrl = "amzn://apps/" + amazonId;
                String browserUrl = "http://www.amazon.com/gp/mas/dl/" + amazonId;
                IntentHelper.openWithFallback(applicationContext, intentUrl, browserUrl);
            }
            else
                Toast.makeText(applicationContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            return;
        }

        // Launch markets for alternate stores
        if (IntentHelper.isAlternateStore())
        {
            // Open using stored intent if set
            String intent = IntentHelper.resolveMarketId(applicationContext, sublink);
            // Alternate stores open only a stored intent. If none is set, nothing opens and Google
            // Play is not tried.
            if (intent != null && !intent.equals(""))
                IntentHelper.openWithFallback(applicationContext, intent, intent);
            return;
        }

        // Build default market sublink
        String marketUrl;
        if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
            marketUrl = "http://play.google.com/store/apps/" + sublink;
        else if (sublink.startsWith("dev?"))
            marketUrl = "https://play.google.com/store/apps/" + sublink;
        else
            marketUrl = "http://play.google.com/store/" + sublink;

        // Default to Google Play
        IntentHelper.openWithFallback(applicationContext, "market://" + sublink, marketUrl);
    }
}
