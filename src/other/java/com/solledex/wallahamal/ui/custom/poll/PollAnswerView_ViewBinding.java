/*
 * Connects PollAnswerView's bound fields to the views inflated inside it, and later clears them.
 * The constructor looks up each required id in the source view and casts it. unbind drops the
 * target and nulls every field, and it may run only once.
 */
package com.solledex.wallahamal.ui.custom.poll;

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

  /**
   * Uses the view itself as the place to search, which matches ButterKnife.bind(this, view) where
   * the inflated root is this view.
   */
  public PollAnswerView_ViewBinding(PollAnswerView target) {
    this(target, target);
  }

  /**
   * Assigns each public field of PollAnswerView from the view with the matching id.
   * findRequiredViewAsType fails if a view is missing or has another type, and the quoted field
   * name appears in that error.
   */
  public PollAnswerView_ViewBinding(PollAnswerView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.answer_percent, "field 'percentView'", TickerView.class);
    target.percentProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'percentProgressBar'", ProgressBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PollAnswerView target = this.target;
    // A second unbind throws, because target was cleared to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.answerText = null;
    target.percentView = null;
    target.percentProgressBar = null;
    target.background = null;
  }
}
