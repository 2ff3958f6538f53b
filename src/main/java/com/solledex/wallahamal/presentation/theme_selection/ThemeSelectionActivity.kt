/*
 * Shows a settings list of the three app themes and applies the one the user picks. The adapter
 * receives the theme list and a click callback. The callback saves the choice through prefManager,
 * applies it app-wide through ApplicationUtil, then refreshes every row. A screen view is sent
 * during each onCreate.
 */
package com.solledex.wallahamal.presentation.theme_selection

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solledex.core.analytics.entities.events.ScreenViewEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.analyticsTagManagerCore
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.ApplicationUtil
import com.solledex.wallahamal.presentation.base.old.BaseActivity
import com.solledex.wallahamal.presentation.theme_selection.adapter.ThemeSelectionAdapter

class ThemeSelectionActivity : BaseActivity() {
    //component
    private lateinit var adapter: ThemeSelectionAdapter

    //region life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_list_layout)
        init()
    }
    //endregion

    //region general
    private fun init() {
        initToolbar()
        initList()
        // This is called explicitly here, so a screen view is sent on every onCreate, including
        // recreation.
        sendPageViewAnalytics()
    }

    private fun initToolbar() {
        findViewById<TextView>(R.id.toolbar_text).text = resources.getString(R.string.settings_theme)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
    }

    private fun initList(){
        findViewById<RecyclerView>(R.id.base_list_layout_recyclerview).layoutManager = LinearLayoutManager(this)
        // The lambda refers to adapter, which this same statement assigns. That works because the
        // callback only runs on a later click, after the assignment is done.
        adapter = ThemeSelectionAdapter(getAdapterItems()){ newTheme: ApplicationUtil.Companion.Theme ->
            log("onThemeChanged -> newTheme: $newTheme")
            // Persisting first and then applying keeps the stored theme and the active theme in
            // step.
            prefManager.saveTheme(this, newTheme)
            ApplicationUtil.setAppTheme(newTheme)
            // Every row is redrawn instead of a single position, since the callback receives only
            // the theme and not its row.
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.base_list_layout_recyclerview).adapter = adapter
    }

    private fun getAdapterItems(): List<ApplicationUtil.Companion.Theme> {
        val items = mutableListOf<ApplicationUtil.Companion.Theme>()
        // The order of this list is the display order: SYSTEM, then LIGHT, then DARK.
        items.add(ApplicationUtil.Companion.Theme.SYSTEM)
        items.add(ApplicationUtil.Companion.Theme.LIGHT)
        items.add(ApplicationUtil.Companion.Theme.DARK)
        return items
    }
    //endregion

    //region analytics
    override fun sendPageViewAnalytics() {
        analyticsTagManagerCore.sendScreenView(ScreenViewEvent("theme_selection"))
    }
    //endregion
}
