package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: a screen report is a log line.
 */
public final class Analytics
{
    private Analytics() {}

    public static void logScreen(String title, String type)
    {
        Log.i("Analytics", "screen: " + title + " (" + type + ")");
    }
}
