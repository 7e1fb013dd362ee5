package com.galrerio.belajarbahasainggrisconversation;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity that shows HTML content in a WebView. Links with phone, message, mail, map, store and
 * app-specific schemes are sent to other apps, and location permission is requested on behalf of
 * pages.
 */
public class Html93917 extends AndromoActivity
{
    /**
     * Position of this class in R.array.activity_000_classes. It is -1 until onCreate searches the
     * array, and stays -1 if the class is not listed.
     */
    int activityIndex = -1;

    private int spareIndex = -1;
    WebView webView;
    private boolean openExternally = false;
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    MenuItem refreshItem;
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    private static String[] locationPermissions =
    { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };

    private static AndromoActivity.ParentNavigationChecker checker = new AndromoActivity.ParentNavigationChecker();

    /**
     * Initializes the activity
     * @param savedInstanceState Last saved instance state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Create the activity
        super.onCreate(savedInstanceState);

        // Locate index of activity in array of activities
        if (activityIndex == -1)
        {
            // Entries are relative to the package, so each is prefixed with the package name and a
            // dot before it is compared with the fully qualified class name.
            String[] activityNames = getResources().getStringArray(R.array.activity_000_classes);
            String className = getClass().getName();
            String packageName = getPackageName() + ".";
            int index = -1;
            for (int i = 0, j = activityNames.length; i < j; i++)
                if (className.equals(packageName + activityNames[i]))
                {
                    index = i;
                    break;
                }
            activityIndex = index;
        }

        setToolbarTitle(R.string.Html93917_activity_title);

        // Assign the webview to the class member variable
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        // Geolocation is turned on only when the flag is set. With the flag false,
        // onGeolocationPermissionsShowPrompt refuses every origin.
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new HtmlWebViewClient());

        // Set web view settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, e.g.
        // "/data/data/com.galrerio.belajarbahasainggrisconversation/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, so older
        // versions keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Enable plugins
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Setup zoom options for WebView
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are hidden either way.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Capture file downloads
        webView.setDownloadListener(new DownloadListener()
        {
            // The download goes to whatever app handles the URL and MIME type. If no app handles
            // it, the URL opens in a browser instead.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html93917.this.startActivity(i);
                }
                catch (ActivityNotFoundException e) {
                    // Unable to find an app to handle this url
                    // Let's try opening it in a browser instead...
                    IntentHelper.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // Retrieve name of page to load
        String currentPage = "";
        Intent navigationIntent = getIntent();
        if (navigationIntent != null)
            currentPage = navigationIntent.getStringExtra("com.galrerio.belajarbahasainggrisconversation.NAVIGATION_PAGE");

        // First check to see if a page name was provided
        if (currentPage != null && !currentPage.equals(""))
            webView.loadUrl("file:///android_asset/Html93917" + currentPage);
        else
        {
            // Check to see if any state was retained to restore
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                // Otherwise load the default content
                webView.loadUrl(getString(R.string.Html93917_webview_content));
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout, AdConstants.AdUnits.CONTENT_BANNER);
    }

    /**
     * Destroys the activity
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Handle back button press events when this activity is active
     * @param keyCode Button that was pressed
     * @param event Event to process
     * @return Indicator of whether the button was processed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first walks the WebView history. Only when the history is empty does it fall
        // through to the default handling.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack())
                {
                    webView.goBack();
                    return true;
                }
        }

        // Otherwise use default behavior
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // The menu can be built after a page has already started loading, so the refresh item
        // catches up here when loading is set.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
            updateRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles options menu click events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                if (webView != null)
                    webView.reload();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles pause event of application, e.g. when the user navigates away from this activity.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // onPause and onResume are looked up on WebView by reflection. If the method is missing or
        // throws, nothing happens.
        invokeWebViewMethod("onPause");
        // getInstance() relies on the createInstance() call made in onCreate.
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Handles resume event of application, e.g. when the user navigates back to this activity.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Gets an indicator of whether the parent activity is reachable from this activity
     * @return Indicator of whether the parent activity is reachable from this activity
     */
    @Override
    protected boolean isParentReachable()
    {
        return checker.isReachable(this, "material");
    }

    /**
     * This does nothing until onCreateOptionsMenu has stored refreshItem.
     */
    protected final void updateRefreshItem() {
        if(refreshItem != null) {
            android.support.v4.view.g.b(refreshItem);
        }
    }

    /**
     * For each URL, this decides whether the WebView loads it (return false) or the app handles it
     * (return true). lastUrl holds the last URL handled, so an "about:blank" navigation can replay
     * it.
     */
    private final class HtmlWebViewClient extends WebViewClient
    {
        String lastUrl = "";

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Both overloads go through handleUrl, so routing is the same on every API level.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A null or empty URL is consumed so that the WebView does not navigate, and lastUrl
            // takes that value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            } else {
                return handleUrl(view, Uri.parse(url));
            }
        }

        /**
         * lastUrl is set before the launch, so it records the URI even when no activity starts. On
         * any failure this returns false and shows errorId as a toast, unless errorId is 0.
         */
        private boolean openActivity(String action, Uri uri, int errorId)
        {
            lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch(Exception e) {
                if(errorId != 0) {
                    Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same as openActivity, except the intent is built by IntentHelper.createIntent and every
         * failure shows the generic "no app" message.
         */
        private boolean openIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent i = IntentHelper.createIntent(uri, scheme);
                startActivity(i);
                return true;
            } catch(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Order matters. The app scheme, tel, mailto, geo, market and vnd.youtube are handed off
         * before openExternally is checked, so they never load in the WebView.
         */
        private boolean handleUrl(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            // Andromo URL scheme
            if(UriSchemeHelper.isAndromoScheme(uri)) {
                boolean success = IntentHelper.openUri(Html93917.this, uri);
                if(!success) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                // The URL is recorded and consumed whether or not opening succeeded.
                lastUrl = uri.toString();
                return true;
            }

            // "tel" links
            if("tel".equals(scheme)) {
                String tel = UriSchemeHelper.getSchemeSpecificPart(uri);
                // Only the scheme-specific part is passed on, not the full "tel:" URI.
                openActivity(Intent.ACTION_DIAL, UriBuilderHelper.withFlags(tel, 5432), R.string.dialer_not_available);
                return true;
            }

            // "sms" and "smsto" links
            if(!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // When openExternally is on, sms and smsto skip this step and go through the
                // external branch below.
                openIntent(UriBuilderHelper.withFlags(uri, 5432), scheme);
                return true;
            }

            // "mailto" links
            if("mailto".equals(scheme)) {
                openActivity(Intent.ACTION_VIEW, UriBuilderHelper.withFlags(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            // "geo" links
            if("geo".equals(scheme)) {
                openActivity(Intent.ACTION_VIEW, UriBuilderHelper.withFlags(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            // Market URLs
            if("market".equals(scheme)) {
                openActivity(Intent.ACTION_VIEW, UriBuilderHelper.withFlags(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            // YouTube URLs on YouTube app
            if ("vnd.youtube".equals(scheme)) {
                openActivity(Intent.ACTION_VIEW, UriBuilderHelper.withFlags(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Check to see if we should open externally
            if (openExternally) {
                // Both start as null so the catch block can tell whether normalization finished
                // before the failure.
                Uri normalizedUri = null;
                String url = null;
                try {
                    // Check to see if this is an intent
                    if (UriSchemeHelper.isIntentScheme(uri)) {
                        // When opening externally, intent: URIs are still left to the WebView to
                        // load.
                        lastUrl = uriString;
                        return false;
                    }

                    // Open in browser
                    normalizedUri = UriBuilderHelper.normalize(uri);
                    url = normalizedUri.toString();
                    // A missing browser only shows a toast; the URL is still consumed.
                    try {
                        // Hand the URL off to the operating system to open externally
                        IntentHelper.openInBrowser(view.getContext(), url);
                    } catch (ActivityNotFoundException e) {
                        // Unable to find a web browser
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                } catch (Exception e) {
                    // Unable to open in a web browser
                    if (UriSchemeHelper.isIntentScheme(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeHelper.formatIntentUrl(UriSchemeHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        // Normalization succeeded, so the message shows the normalized URL and
                        // lastUrl takes its string.
                        if (normalizedUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeHelper.getDisplayUrl(normalizedUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriSchemeHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                        }
                    }
                    lastUrl = uriString;
                    return true;
                }
            } else {
                // This asset URL is always left to the WebView.
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                } else if("about:blank".equalsIgnoreCase(uriString)) {
                    // Instead of "about:blank", handle or reload the previous URL
                    boolean found = false;
                    // "about:blank" replays the previous URL. If lastUrl had one of the handed-off
                    // schemes, it goes through handleUrl again; otherwise the WebView loads it.
                    // This scheme list has to match the checks above.
                    Uri lastUri = Uri.parse(lastUrl);
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        if ("andromo".equals(lastScheme) ||
                                "tel".equals(lastScheme) ||
                                "mailto".equals(lastScheme) ||
                                "geo".equals(lastScheme) ||
                                "market".equals(lastScheme) ||
                                "vnd.youtube".equals(lastScheme) ||
                                "sms".equals(lastScheme) ||
                                "smsto".equals(lastScheme)) {
                            found = true;
                        }
                    }
                    if (found) {
                        handleUrl(view, lastUri);
                        return true;
                    } else {
                        view.loadUrl(lastUrl);
                        return true;
                    }
                } else {
                    // Ordinary URLs load in the WebView and become the replay target.
                    lastUrl = uriString;
                    return false;
                }
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url)
        {
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The loading flag also lets onCreateOptionsMenu update the refresh item if the menu
            // is built while a page is loading.
            loading = true;
            updateRefreshItem();
        }

        @Override
        public final void onPageFinished(WebView view, String url)
        {
            loading = false;
            if(refreshItem != null) {
                android.support.v4.view.g.a(refreshItem);
            }

            // Cookies are flushed after every finished page.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }
    }

    private final class HtmlChromeClient extends WebChromeClient
    {
        // Grant twice the estimated database size as the new quota
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // The new quota is twice the estimate regardless of currentQuota; an estimate of 5 MB
            // grants 10 MB.
            quotaUpdater.updateQuota(estimatedSize*2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // When both location permissions are already held, the origin is allowed at once and
            // the decision is not retained. Otherwise the callback and origin are kept until
            // onRequestPermissionsResult or the dialog answers them.
            if(geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html93917.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html93917.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    geoCallback = callback;
                    geoOrigin = origin;

                    // Request code 1 must match the check in onRequestPermissionsResult. When a
                    // rationale should be shown, the explanation dialog comes first.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Html93917.this, android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html93917.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Html93917.this, locationPermissions, 1);
                    } else {
                        String msg = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                switch (whichButton) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html93917.this, locationPermissions, 1);
                                        break;
                                    // Cancelling the dialog, or dismissing it, refuses the origin
                                    // without asking the system.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Here when press deny button
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener dismissListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.c.a alert = new android.support.v7.app.c.a(Html93917.this).b(msg);
                        alert.a.i = alert.a.a.getText(android.R.string.ok);
                        alert.a.k = buttonListener;
                        alert.a.l = alert.a.a.getText(android.R.string.cancel);
                        alert.a.n = buttonListener;
                        alert.a.s = dismissListener;
                        alert.a().show();
                    }
                }
            } else {
                // With geolocation disabled, every origin is refused.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, layout, AdConstants.AdUnits.CONTENT_BANNER);
    }

    /**
     * Applies appropriate setting(s) to the content layout
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    /**
     * Gets the activity's title to report to analytics
     * @return Activity title to report to analytics
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html93917_activity_title);
    }

    /**
     * Gets the activity's type to report to analytics
     * @return Activity type to report to analytics
     */
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    /**
     * Gets a boolean indicating if the activity is a detail activity (true) or a master activity (false)
     * @return Boolean value indicating if the activity is a detail activity
     */
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * Gets a boolean indicating if the activity handles the app's custom window color
     * @return Boolean value indicating if the activity handles the app's custom window color
     */
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * Gets a boolean indicating if the activity's toolbar is enabled
     * @return Boolean value indicating if the activity's toolbar is enabled
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /**
     * Gets a list of class names specifying the parent hierarchy of this activity
     * @return List of class names specifying the parent hierarchy of this activity
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Saves any relevant state to the given bundle.
     * @param outState Bundle of the state to save
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // This state is restored in onCreate only when the intent carried no page name.
        webView.saveState(outState);
    }

    /**
     * Invokes a WebView method, swallowing any reflection exceptions
     * @param methodName Name of the WebView method to invoke
     */
    private void invokeWebViewMethod(String methodName)
    {
        if (webView != null)
        {
            try
            {
                Method webViewMethod = WebView.class.getMethod(methodName);
                webViewMethod.invoke(webView);
            }
            catch (NoSuchMethodException ignored) {}
            catch (IllegalAccessException ignored) {}
            catch (InvocationTargetException ignored) {}
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a stored callback is answered here, which means a request raised by the
        // geolocation prompt. Everything else goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // Access is allowed only if at least one result came back and every result is granted.
            // An empty array counts as a denial.
            boolean allow = (grantResults.length > 0);
            for(int grantResult : grantResults) {
                if(grantResult != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    break;
                }
            }

            geoCallback.invoke(geoOrigin, allow, false);
            // The callback and origin are cleared so that a later result cannot answer the same
            // prompt twice.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
