package com.solledex.wallahamal.presentation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.web.view.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void pageLoadsWithItsPlaceholdersFilledAndLinksRouted() throws Exception {
        TestData.saveSettings();
        String url = "https://weather.example/?wapp_name=%s&wapp_version=%s";
        // The URL goes in under the web_view_url extra, with its placeholders unfilled.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_view_url", url);
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        StartApp.settle();

        WebView web = screen.findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("%s"));
        assertEquals(Uri.parse(loaded).getQueryParameter("wapp_name").isEmpty(), false);
        // The cookie is looked up for the loaded URL, so it must have been set for that page's
        // host.
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("app_name="));

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "walla://removeLoader"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A link to elsewhere opens outside the app
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/story"));
        assertEquals("https://news.example/story", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
