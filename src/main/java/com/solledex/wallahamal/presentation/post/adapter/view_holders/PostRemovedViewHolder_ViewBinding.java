/*
 * Connects PostRemovedViewHolder's single @BindView field for ButterKnife: the constructor finds
 * post_removed_back_to_main_text as a TextView, failing if it is missing or of another type.
 */
package com.solledex.wallahamal.presentation.post.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostRemovedViewHolder_ViewBinding implements Unbinder {
    private PostRemovedViewHolder target;

    public PostRemovedViewHolder_ViewBinding(PostRemovedViewHolder target, View source) {
        this.target = target;

        target.backToMainTextView = Utils.findRequiredViewAsType(source, R.id.post_removed_back_to_main_text, "field 'backToMainTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PostRemovedViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call throw at the check above.
        this.target = null;

        target.backToMainTextView = null;
    }
}
