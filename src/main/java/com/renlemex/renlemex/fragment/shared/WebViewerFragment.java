package com.renlemex.renlemex.fragment.shared;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.utils.ShareUtil;
import com.renlemex.renlemex.utils.UserUtil;

/**
 * {@link Fragment} subclass responsible for showing page content within a webview.
 */
public class WebViewerFragment extends Fragment {

    public static final String ARG_URL = "_url";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_TOOLBAR_MODE = "_toolbarMode";
    public static final String ARG_ALLOW_EXTERNAL_BROWSER = "_allowExternalBrowser";
    public static final String ARG_INTERNALISE_NON_API_URLS = "_internaliseNonApiUrls";
    public static final String ARG_STATUS_BAR_MODE = "_statusBarMode";
    public static final String ARG_APPEARANCE_MODE = "_appearanceMode";
    public static final String ARG_SUPPORT_SERVICE = "_supportService";
    public static final String ARG_SUPPORT_SERVICE_ID = "_supportServiceId";

    public static final String ARG_FROM_FILE = "-isFromFile";

    public static final int TOOLBAR_BACK = 1;
    public static final int TOOLBAR_CLOSE = 2;

    public static final int APPEARANCE_MODE_DEFAULT = 1;
    public static final int APPEARANCE_MODE_LIGHT = 2;

    public static final int STATUS_BAR_USE_ACTIVITY = 1;
    public static final int STATUS_BAR_USE_FRAGMENT = 2;

    /**
     * Instantiates a new web viewer fragment.
     *
     * @param url         The URL.
     * @param title       The title.
     * @param toolbarMode The toolbar mode.
     * @return The fragment.
     */
    public static WebViewerFragment newInstance(String url, String title, int toolbarMode) {
        // Passes -1 as the status bar mode. That matches neither STATUS_BAR constant, so the
        // fragment behaves as in activity mode: its own spacer stays gone and the activity spacer
        // is not hidden.
        return newInstance(url, title, toolbarMode, -1);
    }

    /**
     * Instantiates a new web viewer fragment.
     *
     * @param url         The URL.
     * @param title       The title.
     * @param toolbarMode The toolbar mode.
     * @param statusBarMode The status Bar Mode.
     * @return The fragment.
     */
    public static WebViewerFragment newInstance(String url, String title, int toolbarMode, int statusBarMode) {
        return newInstance(url, title, toolbarMode, statusBarMode, null);
    }

    /**
     * Instantiates a new web viewer fragment.
     *
     * @param url         The URL.
     * @param title       The title.
     * @param toolbarMode The toolbar mode.
     * @param statusBarMode The status Bar Mode.
     * @param service The support service.
     * @return The fragment.
     */
    public static WebViewerFragment newInstance(String url, String title, int toolbarMode, int statusBarMode, SupportService service) {

        // Setup arguments
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_TOOLBAR_MODE, toolbarMode);
        args.putInt(ARG_STATUS_BAR_MODE, statusBarMode);

        // Left out when null, so getParcelable later reads back null and sharing falls back to
        // supportServiceId.
        if (service != null)
            args.putParcelable(ARG_SUPPORT_SERVICE, service);

        // Create new fragment instance
        WebViewerFragment fragment = new WebViewerFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Instantiates a new web viewer fragment to view a file.
     *
     * @param url         The URL.
     * @param title       The title.
     * @param toolbarMode The toolbar mode.
     * @return The fragment.
     */
    public static WebViewerFragment newInstanceFromFile(String url, String title, int toolbarMode) {
        // Setup arguments
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_TOOLBAR_MODE, toolbarMode);
        // Uses the same -1 status bar mode as the shorter newInstance, so file views never draw
        // their own status bar spacer.
        args.putInt(ARG_STATUS_BAR_MODE, -1);
        // Only this factory sets the flag, and it alone turns on file and content access in
        // setupWebView.
        args.putBoolean(ARG_FROM_FILE, true);

        // Create new fragment instance
        WebViewerFragment fragment = new WebViewerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // Local variables
    private SystemBarViewModel systemBarViewModel;

    private String url;
    private String title;
    /**
     * These field defaults are the fallbacks for any argument that was never put in the bundle.
     */
    private int toolbarMode = TOOLBAR_BACK;
    private int statusBarMode = STATUS_BAR_USE_ACTIVITY;
    /**
     * Restored when the fragment is recreated, so the divider alpha matches the scroll position
     * before the first scroll event arrives.
     */
    private int lastScrollY = 0;
    private boolean allowExternalBrowser = false;
    private boolean internaliseUrls = false;
    private int appearanceMode = APPEARANCE_MODE_DEFAULT;
    private boolean isFromFile = false;

    private SupportService supportService;
    private int supportServiceId;

    // UI elements
    private ProgressBar pbProgress;
    private SwipeRefreshLayout srfRefresh;
    private Toolbar tbToolbar;
    private View vStatusBarSpacer;
    private View vDivider;
    private WebView wvWeb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate view
        View v = inflater.inflate(R.layout.fragment_web_viewer, container, false);

        // Setup UI elements
        vStatusBarSpacer = v.findViewById(R.id.vStatusBarSpace);
        vDivider = v.findViewById(R.id.vDivider);
        tbToolbar = (Toolbar) v.findViewById(R.id.tbToolbar);
        wvWeb = (WebView) v.findViewById(R.id.wvWeb);
        pbProgress = (ProgressBar) v.findViewById(R.id.pbProgress);
        srfRefresh = (SwipeRefreshLayout) v.findViewById(R.id.srfRefresh);

        // Setup view model
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // Get arguments
        if(getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            title = getArguments().getString(ARG_TITLE);
            toolbarMode = getArguments().getInt(ARG_TOOLBAR_MODE, toolbarMode);
            appearanceMode = getArguments().getInt(ARG_APPEARANCE_MODE, appearanceMode);
            allowExternalBrowser = getArguments().getBoolean(ARG_ALLOW_EXTERNAL_BROWSER, allowExternalBrowser);
            statusBarMode = getArguments().getInt(ARG_STATUS_BAR_MODE, statusBarMode);
            internaliseUrls = getArguments().getBoolean(ARG_INTERNALISE_NON_API_URLS, internaliseUrls);
            supportService = getArguments().getParcelable(ARG_SUPPORT_SERVICE);
            // Read without a default, so a missing id becomes 0, which the share handler treats as
            // no service.
            supportServiceId = getArguments().getInt(ARG_SUPPORT_SERVICE_ID);
            isFromFile = getArguments().getBoolean(ARG_FROM_FILE);
        }

        if(savedInstanceState != null)
            lastScrollY = savedInstanceState.getInt("lastScrollY");

        // Update toolbar
        tbToolbar.setTitle(title);
        // Any toolbar mode other than TOOLBAR_BACK shows the close icon, while the content
        // description below stays "back" in both cases.
        tbToolbar.setNavigationIcon((toolbarMode == TOOLBAR_BACK) ? R.drawable.ic_back : R.drawable.ic_close_standard);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.inflateMenu(R.menu.webview_generic);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Handle options
                if(item.getItemId() == R.id.action_view) {

                    // Open current page externally
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wvWeb.getUrl()));
                    // Only reachable when allowExternalBrowser is set, because the item is hidden
                    // otherwise.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                } else if(item.getItemId() == R.id.action_share) {

                    // Check if support service
                    if(supportServiceId > 0 || supportService != null) {

                        // Setup data
                        int serviceId = supportServiceId;

                        // Sets the order for picking the shared id: getServiceId() when non-null,
                        // then getId(), then the plain id argument.
                        if (supportService != null) {

                            // Get values
                            serviceId = supportService.getId();

                            // Prefer the service id when it is set
                            if (supportService.getServiceId() != null)
                                serviceId = supportService.getServiceId();

                        }

                        // Get user
                        User user = UserUtil.getUser();
                        // Stays empty when no user is stored.
                        String univName = "";

                        // Check if not null
                        if (user != null)
                            univName = user.getOrganisationName();

                        // Trigger share
                        ShareUtil.shareService(getContext(), 4, serviceId, tbToolbar.getTitle().toString(), null, univName);

                    } else {

                        // Display share dialog
                        try {
                            // Any exception from building or starting the chooser is printed and
                            // ignored.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, wvWeb.getUrl());
                            Intent intent = Intent.createChooser(shareIntent, getString(R.string.generic_share_with));

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // Check if allowing external use
        if(!allowExternalBrowser)
            tbToolbar.getMenu().findItem(R.id.action_view).setVisible(false);

        // Check appearance
        if(appearanceMode == APPEARANCE_MODE_LIGHT) {

            // Update colours
            int colour = getResources().getColor(R.color.white);
            tbToolbar.setBackgroundColor(colour);
            vStatusBarSpacer.setBackgroundColor(colour);
        }

        // Handle toolbar navigation
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigate back
                getActivity().onBackPressed();

            }
        });

        // Handle swipe to refresh
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reload page
                wvWeb.reload();

            }
        });

        // Handle status bar height
        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Runs again whenever the activity publishes a new status bar height. It is tied
                // to the view lifecycle, so it stops once the view is destroyed.
                setupStatusBar();
            }
        });

        // Setup webview
        setupWebView();
        // Loaded after setupWebView so the client and settings already apply to the first page.
        wvWeb.loadUrl(url);

        return v;
    }
    @Override
    public void onPause() {
        super.onPause();

        // Show space
        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setup status bar space
        setupStatusBar();

        // Get status bar colour
        int statusBarColour = getResources().getColor(R.color.greyBackground);
        if(appearanceMode == APPEARANCE_MODE_LIGHT)
            statusBarColour = getResources().getColor(R.color.white);

        // Check status bar mode to work out if should setup activity space
        ((MainActivity) getActivity()).setStatusBarColour(statusBarColour, true);
        // In fragment mode this fragment sizes its own spacer, so the activity spacer is hidden
        // while the fragment is resumed.
        if(statusBarMode == STATUS_BAR_USE_FRAGMENT)
            ((MainActivity) getActivity()).hideStatusBarSpacer();
    }

    /**
     * Handles the setup of the status bar.
     */
    private void setupStatusBar()
    {

        // Check status bar mode
        boolean isSizeChanging = false;
        // The spacer is shown only in fragment mode with a positive height. A zero height, or any
        // other mode, hides it.
        if(statusBarMode == STATUS_BAR_USE_FRAGMENT) {

            // Get height
            int height = ((MainActivity) getActivity()).getStatusBarHeight();

            // Check if set
            if(height > 0) {

                // Update space height
                vStatusBarSpacer.setVisibility(View.VISIBLE);
                vStatusBarSpacer.getLayoutParams().height = height;

                isSizeChanging = true;

            }

        }

        // Check if hiding
        if(!isSizeChanging)
            vStatusBarSpacer.setVisibility(View.GONE);

    }

    /**
     * Setup the web view fragment.
     */
    private void setupWebView()
    {

        // Show progress
        pbProgress.setVisibility(View.VISIBLE);

        // Handle web view events
        wvWeb.setWebViewClient(new WebViewClient() {

            // This overload only exists from API 21. Older releases call the String overload
            // below, and both route to handleUrl.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // The result of super is ignored; handleUrl alone decides whether the webview
                // loads the URL.
                super.shouldOverrideUrlLoading(view, request);

                // Handle URL change
                return handleUrl(request.getUrl().toString());

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                super.shouldOverrideUrlLoading(view, url);

                // Handle URL change
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Every page start fades the webview out, and onPageFinished fades it back in.
                super.onPageStarted(view, url, favicon);

                // Log information
                Log.d("WEBVIEW", "Load Url: " +url);

                // Hide webview until page loaded
                wvWeb.animate().setDuration(150).alpha(0f).start();

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Log information
                Log.d("WEBVIEW", "Load Url Finished: " +url);

                // Update elements
                pbProgress.setVisibility(View.GONE);
                // Stops the swipe-to-refresh indicator started by the reload in onRefresh. The
                // progress bar is only made visible in setupWebView, so later loads are marked
                // only by the fade and this indicator.
                srfRefresh.setRefreshing(false);

                wvWeb.animate().setDuration(250).alpha(1f).start();

            }

            /**
             * Opens non-wellbeing URLs in an external browser unless URLs are internalised.
             * @param url The requested URL.
             * @return Whether loading in the webview was overridden.
             */
            private boolean handleUrl(String url)
            {

                // Check if URL should be opened externally
                if (url != null && !internaliseUrls && !((MainActivity) getActivity()).getNetworking().isWellbeingUrl(url)) {

                    // Navigate the external browser to the requested URL
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Non-wellbeing URLs are handed to another app unless internaliseUrls is set.
                    // A null URL always stays in the webview.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Override loading
                    return true;

                }

                // Returning false lets the webview load the URL itself.
                return false;

            }

        });

        // Enable JavaScript
        wvWeb.getSettings().setJavaScriptEnabled(true);

        // Enable DOM storage
        wvWeb.getSettings().setDomStorageEnabled(true);

        // Allow file access
        wvWeb.getSettings().setAllowFileAccess(isFromFile);

        // Allow content access
        wvWeb.getSettings().setAllowContentAccess(isFromFile);

        // Check if should handle scroll events
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appearanceMode == APPEARANCE_MODE_LIGHT) {

            // Handle divider visibility
            handleDividerVisibility();

            // Handle scrolling events
            wvWeb.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Track most recent Y scroll location
                    lastScrollY = scrollY;

                    // Divider alpha is lastScrollY / 100, capped at 1. A scroll of 40 gives 0.4,
                    // and 100 or more gives full opacity. The listener needs API 23 and is only
                    // set in light mode, so elsewhere the divider keeps its layout alpha.
                    handleDividerVisibility();

                }
            });

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This key must match the one read back in onCreateView.
        outState.putInt("lastScrollY", lastScrollY);

    }

    /**
     * Handles the visibility of the header divider based on the user's scroll location.
     */
    private void handleDividerVisibility()
    {

        // Calculate height alpha
        float alpha = lastScrollY / 100f;

        // Update divider transparency
        vDivider.setAlpha(Math.min(1, alpha));

    }

}
