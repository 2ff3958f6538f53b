/*
 * Holds one Taboola ad slot's widget settings and, once loaded, the widget itself so later binds
 * reuse it.
 */
package com.solledex.wallahamal.objects.ads

import com.taboola.android.TaboolaWidget

data class TaboolaAdItem(
    val placement: String,
    val page_type: String,
    val mode: String,
    val publisherId: String = "YOUR_TABOOLA_PUBLISHER_ID",
    val pageUrl: String = "https://www.news-site.example",
    val targetType: String = "mix"
):BaseFeedAdItem(){
     /**
      * Creation time in milliseconds as text; the view holders pass it to setViewId.
      */
     private val uniqueKey: String = System.currentTimeMillis().toString()
     override fun getUniqueKey() = uniqueKey
     var taboolaWidget: TaboolaWidget? = null
     override fun getType(): Int {
          return 16
     }
}
