/*
 * MutableLiveData that can be seeded inline: defaultState calls setValue and returns the same
 * instance.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state;

import androidx.lifecycle.MutableLiveData;

public class DefaultMutableLiveData<VS> extends MutableLiveData<VS> {

    public MutableLiveData<VS> defaultState(VS defaultState) {
        setValue(defaultState);
        return this;
    }
}
