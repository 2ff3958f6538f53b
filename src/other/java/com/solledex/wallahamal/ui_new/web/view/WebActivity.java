/*
 * Full-screen host for a page whose url and title arrive as intent extras. onCreate inflates the
 * layout, binds the views and hands this activity to the view model, which calls back into getUrl,
 * getPageTitle and the WebView setup methods. Loading hides the WebView behind the progress bar,
 * and the page-finished callback swaps them back.
 */
package com.solledex.wallahamal.ui_new.web.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui_new.web.view_model.IWebViewModel;
import com.solledex.wallahamal.ui_new.web.view_model.WebViewModel;

public class WebActivity extends AppCompatActivity implements IWebView {

    @BindView(R.id.web_view)
    public WebView webView;

    @BindView(R.id.web_view_progressBar)
    public ProgressBar webViewProgressBar;

    private IWebViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init UI stuff
        setContentView(R.layout.activity_web);
        // Views are bound before the view model is attached because its callbacks use webView and
        // webViewProgressBar.
        ButterKnife.bind(this);

        // init view model
        viewModel = ViewModelProviders.of(this).get(WebViewModel.class);
        viewModel.attachActivityLifecycle(getLifecycle());
        // Registers this activity as the IWebView that the view model calls back into.
        viewModel.viewReady(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the same lifecycle that onCreate attached.
        viewModel.detachActivityLifecycle(getLifecycle());
    }

    /**
     * The title from getPageTitle is not used on this screen.
     */
    @Override
    public void initToolbar(String s) {
        // Nothing todo...
    }

    @Override
    public String getUrl() {
        // Returns null when there is no intent. A missing extra also gives null, and loadUrl then
        // does nothing.
        if (getIntent() == null) {
            return null;
        }
        return getIntent().getStringExtra(WebViewModel.EXTRA_WEB_VIEW_URL);
    }

    @Override
    public String getPageTitle() {
        if (getIntent() == null) {
            return null;
        }
        return getIntent().getStringExtra(WebViewModel.EXTRA_WEB_VIEW_TITLE);
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    @Override
    public void setWebViewClient() {
        if (webView == null) {
            return;
        }

        // Only page completion is handled here, so links keep the default WebViewClient behaviour
        // of loading inside this WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reverses what loadUrl did: the progress bar is removed and the page is shown.
                webViewProgressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setWebViewSettings() {
        if (webView == null) {
            return;
        }

        // JavaScript and DOM storage are turned on for the pages this WebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
        //enable dom storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getAllowFileAccess();
    }

    @Override
    public void loadUrl(String url) {
        // A null or empty url leaves the screen as it is, with no fallback. WebFragment instead
        // loads a default url in this case.
        if (url == null || url.isEmpty()) {
            return;
        }
        // GONE takes the WebView out of the layout while the page loads, and onPageFinished
        // restores both views.
        webViewProgressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.loadUrl(url);
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        finish();
    }

}
