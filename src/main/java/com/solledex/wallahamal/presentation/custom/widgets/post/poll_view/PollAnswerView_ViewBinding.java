/*
 * Finds the five child views of a poll answer by id in a source view and assigns them to the
 * matching fields of a PollAnswerView, then nulls them on unbind. The one-argument constructor
 * searches inside the target itself.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.poll_view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;
import com.solledex.wallahamal.R;

public class PollAnswerView_ViewBinding implements Unbinder {
  private PollAnswerView target;

  public PollAnswerView_ViewBinding(PollAnswerView target) {
    this(target, target);
  }

  public PollAnswerView_ViewBinding(PollAnswerView target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is not of the given class, with the
    // quoted field name in the error. The layout therefore has to hold all five ids.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.answer_percent, "field 'percentView'", TickerView.class);
    target.percentProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'percentProgressBar'", ProgressBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PollAnswerView target = this.target;
    // Unbind works once: it clears the stored target before nulling the fields, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.answerText = null;
    target.percentView = null;
    target.percentProgressBar = null;
    target.background = null;
  }
}
