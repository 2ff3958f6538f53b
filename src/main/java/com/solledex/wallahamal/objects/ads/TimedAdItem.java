/*
 * Ad item that also carries a timer duration, fixed at construction, and reports the constant type
 * code 15.
 */
package com.solledex.wallahamal.objects.ads;

import com.solledex.core.ads.data.model.ads_settings.AdModel;

public class TimedAdItem extends AdItem {
    private long timerDuration;

    public TimedAdItem(int code, AdModel adModel, long timerDuration) {
        super(code, adModel);
        this.timerDuration = timerDuration;
    }

    @Override
    public String getUniqueKey(){
        // Returns the inherited uniqueKey field as is.
        return uniqueKey;
    }

    public long getTimerDuration() {
        return timerDuration;
    }

    @Override
    public int getType() {
        return 15;
    }
}
