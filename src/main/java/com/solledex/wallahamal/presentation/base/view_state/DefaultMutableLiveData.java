/*
 * Lets a LiveData field be created and given its first value in one chained expression.
 */
package com.solledex.wallahamal.presentation.base.view_state;

import androidx.lifecycle.MutableLiveData;

public class DefaultMutableLiveData<VS> extends MutableLiveData<VS> {
    public MutableLiveData<VS> defaultState(VS viewState) {
        setValue(viewState);

        return this;
    }
}
