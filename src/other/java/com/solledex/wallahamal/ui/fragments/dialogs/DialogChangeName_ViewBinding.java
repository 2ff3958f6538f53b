/*
 * ButterKnife binding for DialogChangeName: the constructor looks up edit_name in the inflated
 * view and assigns it to nameEdtTxt, throwing if it is absent; unbind clears that field.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class DialogChangeName_ViewBinding implements Unbinder {

    private DialogChangeName target;

    public DialogChangeName_ViewBinding(DialogChangeName target, View source) {
        this.target = target;

        target.nameEdtTxt = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdtTxt'", EditText.class);
    }

    @Override
    public void unbind() {
        DialogChangeName target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEdtTxt = null;
    }

}
