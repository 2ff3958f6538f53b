/*
 * Looks up the description text, radio button and progress bar in a holder's item view by id and
 * stores them in the holder's fields, then clears them on unbind. The constructor does every
 * lookup at once. After one unbind the target is null, so a second unbind throws.
 */
package com.solledex.wallahamal.presentation.theme_selection.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ThemeSelectionHolder_ViewBinding implements Unbinder {
    private ThemeSelectionHolder target;

    public ThemeSelectionHolder_ViewBinding(ThemeSelectionHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if source lacks the id or the view has another
        // type, so a layout missing any of the three ids cannot be bound.
        target.description = Utils.findRequiredViewAsType(source, R.id.single_line_description, "field 'description'", TextView.class);
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ThemeSelectionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, which marks these bindings as
        // spent.
        this.target = null;

        target.description = null;
        target.radioButton = null;
        target.progressBar = null;
    }
}
