/*
 * Links a ProfileTextHolder's actionTitle to the view with id title, and clears that link on
 * unbind.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileTextHolder_ViewBinding implements Unbinder {
    private ProfileTextHolder target;

    public ProfileTextHolder_ViewBinding(ProfileTextHolder target, View source) {
        this.target = target;

        // This is a required lookup, so a layout without that id, or with a view there that is not
        // a TextView, throws instead of leaving the field null.
        target.actionTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileTextHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes a second unbind hit the exception above.
        this.target = null;

        target.actionTitle = null;
    }
}
