/*
 * Shows a list of the three app themes and applies the one the user taps. The activity fills a
 * RecyclerView with SYSTEM, LIGHT and DARK in that order and gives a ThemeSelectionAdapter a
 * listener. A selection is saved in the preferences, applied app-wide through ApplicationUtil, and
 * the list is redrawn. The toolbar back button finishes the activity, and a screen view is sent
 * once from init.
 */
package com.solledex.wallahamal.ui_new.theme_selection

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solledex.core.analytics.entities.events.ScreenViewEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.koin.getAnalyticsTagManagerCore
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.ui.activities.BaseActivity
import com.solledex.wallahamal.ui_new.adapters.theme_selection.ThemeSelectionAdapter
import com.solledex.wallahamal.utils.ApplicationUtil
import com.solledex.wallahamal.utils.ApplicationUtil.Companion.Theme

class ThemeSelectionActivity : BaseActivity() {

    /**
     * Assigned in initList before the adapter is attached, so the listener that reads it can only
     * run after it is set.
     */
    private lateinit var adapter: ThemeSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_list_layout)

        init()
    }

    private fun init() {
        initToolbar()
        initList()

        sendPageViewAnalytics()
    }

    private fun initToolbar() {
        val toolbarText = this.findViewById<TextView>(R.id.toolbar_text)
        toolbarText.text = resources.getString(R.string.settings_theme)

        val toolbarBack = this.findViewById<ImageView>(R.id.toolbar_back)
        toolbarBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initList() {
        val list = findViewById<RecyclerView>(R.id.base_list_layout_recyclerview)
        list.layoutManager = LinearLayoutManager(this)

        val adapterItems = getAdapterItems()
        adapter = ThemeSelectionAdapter(adapterItems, object : ThemeSelectionAdapter.ThemeSelectionListener {
            override fun onThemeSelected(newTheme: Theme) {
                log("onThemeChanged -> newTheme: $newTheme")

                getPrefManager().saveTheme(this@ThemeSelectionActivity, newTheme)
                ApplicationUtil.setAppTheme(newTheme)
                // Rebinds every row rather than only the tapped one, so rows drawn for the
                // previous theme are refreshed too.
                adapter.notifyDataSetChanged()
            }
        })

        // Looks up the same RecyclerView as list above, so the adapter goes onto the view whose
        // layout manager was already set.
        val view = findViewById<RecyclerView>(R.id.base_list_layout_recyclerview)
        view.adapter = adapter
    }

    private fun getAdapterItems(): MutableList<Theme> {
        val adapterItems: MutableList<Theme> = mutableListOf()
        // The order of these adds is the order the rows appear on screen.
        adapterItems.add(Theme.SYSTEM)
        adapterItems.add(Theme.LIGHT)
        adapterItems.add(Theme.DARK)

        return adapterItems
    }

    override fun sendPageViewAnalytics() {
        this.getAnalyticsTagManagerCore().sendScreenView(
            ScreenViewEvent(
                "theme_selection"
            )
        )
    }
}
