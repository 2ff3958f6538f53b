/*
 * Shows a web page in a WebView under a toolbar, either as a screen of its own or as a tab inside
 * a pager. newInstance stores the URL, title and two flags in the arguments, onCreateView binds
 * the views and reads the flags, and onViewCreated obtains WebViewModel and hands this fragment to
 * it. The view model then drives setup by calling back getPageTitle, initToolbar, getUrl,
 * setWebViewClient, setWebViewSettings and loadUrl. The WebViewClient reports page start, finish
 * and errors to the view model and swaps the progress bar for the page. The host activity calls
 * handleBackPressed and onTabReselected.
 */
package com.solledex.wallahamal.presentation.web.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.presentation.base.contracts.IMainViewListener;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.presentation.web.view_model.IWebViewModel;
import com.solledex.wallahamal.presentation.web.view_model.WebViewModel;

public class WebFragment extends Fragment implements IWebView, IMainViewListener
{
    /**
     * Assigned only in onViewCreated, yet getUrl, onDestroyView and the client callbacks
     * dereference it, so none of them may run before the view has been created.
     */
    private IWebViewModel viewModel;
    private Unbinder unbinder;

    /**
     * These defaults hold only when no arguments were set, because init overwrites both flags from
     * the bundle.
     */
    private boolean inPager = false;
    // should add suffix to url
    private boolean addUrlSuffix = true;

    // --------------------------------- Members View & Arguments --------------------------------

    @BindView(R.id.hamal_toolbar) public HamalToolbar toolbar;
    @BindView(R.id.webView)       public WebView webView;
    @BindView(R.id.webViewProgressBar) public ProgressBar webViewProgressBar;

    // --------------------------------- Members View & Arguments --------------------------------
    // --------------------------------- Constructor ---------------------------------------------

    public static WebFragment newInstance(final String url, final String title, final boolean inPager, final boolean addUrlSuffix)
    {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in init, getUrl and getPageTitle; if one side is
        // renamed, the reads quietly return their defaults or null.
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_title", title);
        bundle.putBoolean("web_view_in_pager", inPager);
        bundle.putBoolean("web_view_add_url_suffix", addUrlSuffix);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    // --------------------------------- Constructor --------------------------------------------
    // --------------------------------- Lifecycle ----------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // Binding has to happen before the view model calls back, so that toolbar, webView and
        // webViewProgressBar are non-null; the unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The provider scopes the view model to this fragment, so the same instance survives view
        // recreation, and viewReady gives it the new view each time.
        viewModel = ViewModelProviders.of(this).get(WebViewModel.class);
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);
    }

    @Override
    public void onDestroyView()
    {
        // Detaches the same view lifecycle owner that onViewCreated attached.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        // A page still loading must not call back into the unbound views.
        if (webView != null)
        {
            webView.stopLoading();
            // A plain client has none of the overrides below, so a late callback no longer touches
            // the progress bar, the WebView fields or the view model.
            webView.setWebViewClient(new WebViewClient());
        }
        if (unbinder != null)
        {
            unbinder.unbind();
            // Cleared so that a second onDestroyView does not unbind again.
            unbinder = null;
        }
        super.onDestroyView();
    }

    // --------------------------------- Lifecycle ----------------------------------------------
    // --------------------------------- Init ---------------------------------------------------

    private void init()
    {
        if (getArguments() != null)
        {
            inPager = getArguments().getBoolean("web_view_in_pager", false);
            addUrlSuffix = getArguments().getBoolean("web_view_add_url_suffix", true);
        }
    }

    // --------------------------------- Init ---------------------------------------------------
    // --------------------------------- IWebView -----------------------------------------------

    @Override
    public boolean isInPager()
    {
        return inPager;
    }

    @Override
    public String getUrl()
    {
        if (getArguments() == null)
        {
            return null;
        }

        String url = getArguments().getString("web_view_url");
        // The stored URL is returned unchanged when the flag is false or the fragment has no
        // activity; otherwise the view model fills placeholders and may add a dark-mode parameter.
        if (addUrlSuffix && getActivity() != null)
        {
            url = viewModel.addUrlSuffix(url);
        }

        return url;
    }

    @Override
    public String getPageTitle()
    {
        if (getArguments() == null)
        {
            return null;
        }

        return getArguments().getString("web_view_title");
    }

    @Override
    public void initToolbar(String pageTitle)
    {
        // InitToolbar
        if (inPager)
        {
            // In a pager both buttons get 0 and no callback is set, while a standalone screen gets
            // the back arrow.
            toolbar.setBackButton(0)
                    .setFeedButton(0);
        }
        else
        {
            toolbar.setBackButton(R.drawable.svg_back_arrow)
                    .setFeedButton(0)
                    .setCallback(new HamalToolbarCallback()
                    {
                        @Override
                        public void onBackBtnClick()
                        {
                            if (getActivity() != null)
                            {
                                // Back finishes the whole hosting activity rather than popping
                                // this fragment.
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFeedBtnClick()
                        {
                        }

                        @Override
                        public void onTitleClick()
                        {
                        }
                    });
        }

        // Title
        if (pageTitle != null && !pageTitle.isEmpty())
        {
            toolbar.setTextTitle(pageTitle);
        }
        else
        {
            // A null or empty title falls back to the default title resource.
            toolbar.setTitle(1, R.string.weather_default_title);
        }
    }

    @Override
    public void setWebViewClient()
    {
        if (webView == null)
        {
            return;
        }

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.d("WebFragment", "shouldOverrideUrlLoading ->" + url);

                // A request for the URL already shown returns false, so the WebView loads it
                // itself.
                if (url.equals(webView.getUrl()))
                {
                    return false;
                }

                // These two URLs act as signals from the page rather than navigations: they reveal
                // the page early, and returning true keeps the WebView where it is.
                if (url.equals("wallawebview://removeWebviewLoader") || url.startsWith("walla://"))
                {
                    showProgressBar(false);
                    showWebView(true);
                }
                else
                {
                    // Any other link leaves the app through Nav.openExternalUrl, and because true
                    // is returned the WebView never navigates away from its page.
                    if (getActivity() != null && isAdded()) {
                        Nav.openExternalUrl(getActivity(), url);
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                Log.d("WebFragment", "shouldOverrideUrlLoading ->" + url);

                // Ends the load trace that onPageStarted began, then reveals the page.
                viewModel.onWebViewLoadingFinished();

                showProgressBar(false);
                showWebView(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

                viewModel.onWebViewLoadingStarted(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);

                // Only a failure of the main document counts as a load error; failing
                // sub-resources are ignored.
                if (request.isForMainFrame())
                {
                    viewModel.onWebViewLoadingError();
                }
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // This overload gets no request, so every error it receives is reported as a load
                // error.
                viewModel.onWebViewLoadingError();
            }
        });
    }

    @Override
    public void setWebViewSettings()
    {
        if (webView == null)
        {
            return;
        }

        // JavaScript and DOM storage are enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getAllowFileAccess();
    }

    @Override
    public void loadUrl(String url)
    {
        if (webView == null)
        {
            return;
        }

        if (url == null || url.isEmpty())
        {
            // A null or empty URL falls back to the default URL resource.
            url = getResources().getString(R.string.weather_default_url);
        }

        // The page stays hidden behind the loader until onPageFinished or a signal URL reverses
        // these two calls.
        showProgressBar(true);
        showWebView(false);
        webView.loadUrl(url);
    }

    // --------------------------------- IWebView -----------------------------------------------
    // --------------------------------- Progress Bar & WebView ---------------------------------

    private void showProgressBar(boolean visible)
    {
        // INVISIBLE rather than GONE keeps the view's space in the layout, so nothing shifts when
        // it toggles.
        webViewProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showWebView(boolean visible)
    {
        webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // --------------------------------- Progress Bar & WebView ---------------------------------
    // --------------------------------- Callback from MainActivity -----------------------------

    @Override
    public boolean handleBackPressed()
    {
        // Returns true when a history step was taken, and false once history is empty, so the host
        // handles back itself.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onTabReselected()
    {
        if (webView != null)
        {
            // Reloads from the arguments through getUrl, so suffixes are computed again, for
            // example the dark flag after a theme change.
            loadUrl(getUrl());
        }
    }

    // --------------------------------- Callback from MainActivity -----------------------------
}
