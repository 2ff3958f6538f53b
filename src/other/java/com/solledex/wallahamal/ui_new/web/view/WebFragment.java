/*
 * Tab-hosted web page whose url and title come from the fragment arguments set by newInstance.
 * After inflation and binding, onViewCreated attaches the view model to the view lifecycle. The
 * model then calls back here to build the toolbar, read the decorated url, configure the client
 * and load the page. A progress bar covers the WebView until the page finishes or sends a
 * loader-removal url, and any other navigation goes to an external browser. Back presses and tab
 * reselection reach this fragment through IMainViewListener.
 */
package com.solledex.wallahamal.ui_new.web.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;
import com.solledex.wallahamal.ui_new.common.base.contracts.IMainViewListener;
import com.solledex.wallahamal.ui_new.web.view_model.IWebViewModel;
import com.solledex.wallahamal.ui_new.web.view_model.WebViewModel;
import com.solledex.wallahamal.utils.Nav;

public class WebFragment extends Fragment implements IWebView, IMainViewListener {

    @BindView(R.id.hamal_toolbar)
    public HamalToolbar toolbar;

    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.webViewProgressBar)
    public ProgressBar webViewProgressBar;

    private IWebViewModel viewModel;

    private Unbinder unbinder;

    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments survive fragment recreation, so the url and title are stored there under the view
     * model's keys rather than in fields.
     */
    public static WebFragment newInstance(String webView_url, String webView_title) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WebViewModel.EXTRA_WEB_VIEW_URL, webView_url);
        args.putString(WebViewModel.EXTRA_WEB_VIEW_TITLE, webView_title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // The unbinder is kept so that onDestroyView can null the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init view model
        viewModel = ViewModelProviders.of(this).get(WebViewModel.class);
        // Attaching to the view lifecycle owner rather than the fragment means each recreated view
        // gets its own attach.
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        // The model calls back into getUrl, which uses viewModel, so viewModel must already be
        // assigned before this call.
        viewModel.viewReady(this);
    }

    @Override
    public void onDestroyView() {
        // Detach runs first, while getViewLifecycleOwner still returns the owner that was
        // attached.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        if (webView != null) {
            // A page still loading must not call back into the unbound fields.
            webView.stopLoading();
            // A plain client replaces the anonymous one, so late callbacks no longer reach
            // showProgressBar and showWebView.
            webView.setWebViewClient(new WebViewClient());
        }
        // The null check stops a repeated call from unbinding twice, which the binding would
        // reject.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initToolbar(String title) {
        // A null or empty title shows the default weather title resource; any other title is shown
        // as text.
        toolbar.setBackButton(0).setFeedButton(0);
        if (title == null || title.isEmpty()) {
            toolbar.setTitle(1, R.string.weather_default_title);
        } else {
            toolbar.setTextTitle(title);
        }
    }

    @Override
    public String getUrl() {
        if (getArguments() == null) {
            return null;
        }
        String url = getArguments().getString(WebViewModel.EXTRA_WEB_VIEW_URL);
        // The suffix is added only while the fragment is attached to an activity; otherwise the
        // raw argument is returned. A null argument stays null through addUrlSuffix.
        if (getActivity() != null) {
            // add requested parameters
            url = viewModel.addUrlSuffix(url);
        }
        return url;
    }

    @Override
    public String getPageTitle() {
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getString(WebViewModel.EXTRA_WEB_VIEW_TITLE);
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public void setWebViewClient() {
        if (webView == null) {
            return;
        }

        // Only the requested page loads in place. The current url continues, the loader-removal
        // forms reveal the page without navigating, and any other url is opened externally and
        // cancelled here.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebFragment", "shouldOverrideUrlLoading ->" + (url));

                // don't open again the requested url
                if (url.equals(webView.getUrl())) {
                    // Returning false lets the WebView load the url itself.
                    return false;
                }
                // checking if we got instruction to close the progress bar and show the web view
                if (url.equals("wallawebview://removeWebviewLoader") || url.startsWith("walla://")) {
                    showProgressBar(false);
                    showWebView(true);
                    return true;
                }

                // If the click in elsewhere, redirect to external browser
                // * the use of isAdded is to prevent nav usage while the fragment is detached
                if (getActivity() != null && isAdded()) {
                    Nav.openExternalUrl(getActivity(), url);
                }
                // Returns true even when the fragment is detached, so such a link is never loaded
                // inside this WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebFragment", "shouldOverrideUrlLoading ->" + (url));

                // Page completion also reveals the page, in case no loader-removal url was sent.
                showProgressBar(false);
                showWebView(true);
            }
        });
    }

    @Override
    public void setWebViewSettings() {
        if (webView == null) {
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        //enable dom storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getAllowFileAccess();
    }

    @Override
    public void loadUrl(String url) {
        // Without a bound WebView, for example after onDestroyView, there is nothing to load into.
        if (webView == null) {
            return;
        }
        // A null or empty url, as from missing arguments, loads the default weather url instead.
        if (url == null || url.isEmpty()) {
            // fall back to the default url
            url = getResources().getString(R.string.weather_default_url);
        }

        // The page stays hidden until a loader-removal url or onPageFinished shows it again.
        showProgressBar(true);
        showWebView(false);

        webView.loadUrl(url);
    }

    private void showProgressBar(boolean isShow) {
        // INVISIBLE, unlike the activity's GONE, keeps each view's layout space while it is
        // hidden.
        webViewProgressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void showWebView(boolean isShow) {
        webView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public boolean handleBackPressed() {
        // Returning true tells the caller the back press was used for page history; returning
        // false lets the caller handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onTabReselected() {
        if (webView != null) {
            // Reselecting the tab reloads the decorated url from getUrl, which drops any in-page
            // navigation.
            loadUrl(getUrl());
        }
    }

    private void init() {
        // Nothing todo...
    }

}
