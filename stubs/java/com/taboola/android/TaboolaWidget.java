// Stand-in for Taboola's TaboolaWidget (com.taboola:android-sdk, not served): the view a Taboola
// recommendations widget is shown in. The built code only holds one; it fetches nothing.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TaboolaWidget extends FrameLayout {

    public TaboolaWidget(Context context) {
        super(context);
    }
}
