/*
 * A holder with no binding logic; the separator row is just its inflated view.
 */
package com.solledex.pikudaoref.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PikudAorefSeparatorHolder extends RecyclerView.ViewHolder {
    public PikudAorefSeparatorHolder(View view) {
        super(view);
    }
}
