/*
 * Finds two required TextViews in a source view by id and assigns them to the title and number
 * fields of a TagsHolder, then clears those fields again on unbind. The constructor does the
 * binding, and unbind may run only once afterward.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

/**
 * Binds TagsHolder's title and number fields to views in source.
 */
public class TagsHolder_ViewBinding implements Unbinder {
  private TagsHolder target;

  public TagsHolder_ViewBinding(TagsHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  public void unbind() {
    TagsHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.number = null;
  }
}
