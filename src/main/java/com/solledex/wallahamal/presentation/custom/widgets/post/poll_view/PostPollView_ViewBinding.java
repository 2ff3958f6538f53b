/*
 * Locates the question text, the bottom line text and the answers container by id in a source
 * view, stores them on a PostPollView, and nulls them on unbind.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.poll_view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostPollView_ViewBinding implements Unbinder {
  private PostPollView target;

  public PostPollView_ViewBinding(PostPollView target) {
    this(target, target);
  }

  public PostPollView_ViewBinding(PostPollView target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in its message.
    target.pollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_question, "field 'pollQuestion'", TextView.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.poll_bottom_line, "field 'bottomLine'", TextView.class);
    target.answersContainer = Utils.findRequiredViewAsType(source, R.id.poll_answers_container, "field 'answersContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostPollView target = this.target;
    // The target is cleared before the fields, so only the first unbind succeeds and later ones
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollQuestion = null;
    target.bottomLine = null;
    target.answersContainer = null;
  }
}
