/*
 * Assigns the name field and the save and cancel buttons of UpdateUsernameDialog from a root view,
 * and nulls them again on unbind.
 */
package com.solledex.wallahamal.presentation.dialogs.udapte_username;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class UpdateUsernameDialog_ViewBinding implements Unbinder {
    private UpdateUsernameDialog target;

    /**
     * Uses the window's decor view as the root, so the content view must already be set or the
     * required lookups throw.
     */
    public UpdateUsernameDialog_ViewBinding(UpdateUsernameDialog target) {
        this(target, target.getWindow().getDecorView());    }

    public UpdateUsernameDialog_ViewBinding(UpdateUsernameDialog target, View source){
        this.target = target;

        target.inputEdtTxt = Utils.findRequiredViewAsType(source, R.id.inputEdtTxt, "field 'inputEdtTxt'", EditText.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", Button.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source,R.id.cancelBtn,"field 'cancelBtn'",Button.class);

    }

    @Override
    public void unbind(){
        UpdateUsernameDialog target = this.target;
        // unbind is allowed once; a later call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Only the fields are cleared. This binding set no listeners, so listeners the dialog
            // attached itself stay on the views.
            target.inputEdtTxt = null;
            target.saveBtn = null;
            target.cancelBtn = null;

        }
    }
}
