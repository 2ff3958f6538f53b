/*
 * Opens a WebFragment from the url, title and suffix flag in the launching intent. This happens
 * only on first creation, so a restored fragment is not added a second time.
 */
package com.solledex.wallahamal.presentation.web.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.solledex.wallahamal.R

class WebActivity : AppCompatActivity() {
    //region life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        if (savedInstanceState == null) {
            val intent = intent
            val url = intent?.getStringExtra("web_view_url")
            val webViewTitle = intent?.getStringExtra("web_view_title")
            // The flag defaults to true both when the extra is missing and when there is no
            // intent.
            val addUrlSuffix = intent?.getBooleanExtra("web_view_add_url_suffix", true) ?: true

            val webFragment = WebFragment.newInstance(url,webViewTitle,false,addUrlSuffix)
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, webFragment).commit()
        }
    }
    //endregion
}
