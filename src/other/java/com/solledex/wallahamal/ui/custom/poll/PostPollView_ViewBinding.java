/*
 * Connects PostPollView's question, bottom line and answers container to the views inflated into
 * it. The constructor finds each required id in the source view. unbind nulls the fields and
 * throws if it is called a second time.
 */
package com.solledex.wallahamal.ui.custom.poll;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostPollView_ViewBinding implements Unbinder {
  private PostPollView target;

  public PostPollView_ViewBinding(PostPollView target) {
    // The single-argument form searches inside the target itself.
    this(target, target);
  }

  public PostPollView_ViewBinding(PostPollView target, View source) {
    this.target = target;

    target.pollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_question, "field 'pollQuestion'", TextView.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.poll_bottom_line, "field 'bottomLine'", TextView.class);
    target.answersContainer = Utils.findRequiredViewAsType(source, R.id.poll_answers_container, "field 'answersContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostPollView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollQuestion = null;
    target.bottomLine = null;
    target.answersContainer = null;
  }
}
