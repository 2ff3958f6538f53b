/*
 * Wires a RateUsDialog to its inflated layout. It looks up every required view under the given
 * source view, stores each in the dialog's fields, and hooks the five star images to the dialog's
 * onViewClicked through debouncing click listeners. It also loads the missing-feedback error text
 * and the mail subject from the source view's resources. The star views are also kept in this
 * object's own fields, so unbind can detach their listeners after it clears the dialog's fields.
 * unbind may run only once per binding; a second call throws.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class RateUsDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that has already
   * been cleared.
   */
  private RateUsDialog target;

  /**
   * Kept only so unbind can remove the click listener; the other four view fields below play the
   * same role for the remaining stars.
   */
  private View view7f0a02db;

  private View view7f0a02dc;

  private View view7f0a02dd;

  private View view7f0a02de;

  private View view7f0a02df;

  public RateUsDialog_ViewBinding(final RateUsDialog target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id, so every star, text view, container
    // and guideline below must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.rate_us_1st_star, "field 'image1stStar' and method 'onViewClicked'");
    target.image1stStar = Utils.castView(view, R.id.rate_us_1st_star, "field 'image1stStar'", ImageView.class);
    view7f0a02db = view;
    // All five star listeners pass on the clicked view itself, so onViewClicked must tell the
    // stars apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_2nd_star, "field 'image2ndStar' and method 'onViewClicked'");
    target.image2ndStar = Utils.castView(view, R.id.rate_us_2nd_star, "field 'image2ndStar'", ImageView.class);
    view7f0a02dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_3rd_star, "field 'image3rdStar' and method 'onViewClicked'");
    target.image3rdStar = Utils.castView(view, R.id.rate_us_3rd_star, "field 'image3rdStar'", ImageView.class);
    view7f0a02dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_4rd_star, "field 'image4rdStar' and method 'onViewClicked'");
    target.image4rdStar = Utils.castView(view, R.id.rate_us_4rd_star, "field 'image4rdStar'", ImageView.class);
    view7f0a02de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_5rd_star, "field 'image5rdStar' and method 'onViewClicked'");
    target.image5rdStar = Utils.castView(view, R.id.rate_us_5rd_star, "field 'image5rdStar'", ImageView.class);
    view7f0a02df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.noRatingBodyText = Utils.findRequiredViewAsType(source, R.id.rate_us_no_rating_body, "field 'noRatingBodyText'", TextView.class);
    target.ratingBodyText = Utils.findRequiredViewAsType(source, R.id.rate_us_rating_body, "field 'ratingBodyText'", TextView.class);
    target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.rate_us_feedback, "field 'feedbackEditText'", EditText.class);
    target.twoButtonsLayout = Utils.findRequiredView(source, R.id.two_button_container, "field 'twoButtonsLayout'");
    target.oneButtonLayout = Utils.findRequiredView(source, R.id.one_button_container, "field 'oneButtonLayout'");
    target.bottomGuideline = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomGuideline'", Guideline.class);
    target.topButtonContainerGuideline = Utils.findRequiredViewAsType(source, R.id.top_button_container, "field 'topButtonContainerGuideline'", Guideline.class);
    // The strings are read through the source view's context, so they follow that context's
    // current configuration.
    Resources res = source.getContext().getResources();
    target.feedbackError = res.getString(R.string.rate_us_missing_feedback);
    target.mailSubject = res.getString(R.string.rate_us_mail_subject);
  }

  @Override
  public void unbind() {
    RateUsDialog target = this.target;
    // Guards against a double unbind; this check and the nulling below run before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image1stStar = null;
    target.image2ndStar = null;
    target.image3rdStar = null;
    target.image4rdStar = null;
    target.image5rdStar = null;
    target.noRatingBodyText = null;
    target.ratingBodyText = null;
    target.feedbackEditText = null;
    target.twoButtonsLayout = null;
    target.oneButtonLayout = null;
    target.bottomGuideline = null;
    target.topButtonContainerGuideline = null;

    // Listeners are removed from the stored star views, not through the dialog's fields, because
    // those were set to null just above.
    view7f0a02db.setOnClickListener(null);
    view7f0a02db = null;
    view7f0a02dc.setOnClickListener(null);
    view7f0a02dc = null;
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a02de.setOnClickListener(null);
    view7f0a02de = null;
    view7f0a02df.setOnClickListener(null);
    view7f0a02df = null;
  }
}
