/*
 * Connects SettingsTextHolder's actionTitle field to the view with id title, and clears that field
 * again in unbind. The lookup throws if the view is missing or is not a TextView. Because target
 * is nulled on the first unbind, a second call throws instead of running twice.
 */
package com.solledex.wallahamal.presentation.settings.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SettingsTextHolder_ViewBinding implements Unbinder {
    private SettingsTextHolder target;

    @UiThread
    public SettingsTextHolder_ViewBinding(SettingsTextHolder target, View source) {
        this.target = target;

        target.actionTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsTextHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionTitle = null;
    }
}
