/*
 * Wires a RateUsDialog to its inflated layout. The constructor looks up five star images, two body
 * texts, a feedback field, two button containers and two guidelines under the given root view, and
 * stores them in the dialog's fields. It also loads two strings from resources. All five stars
 * share one click handler on the dialog, and the star views are kept here so unbind can detach
 * their listeners. Unbind clears everything and may run only once per binding.
 */
package com.solledex.wallahamal.presentation.dialogs.rate_us;

import android.content.Context;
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
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private RateUsDialog target;
    /**
     * The five star views are kept only so unbind can remove the click listeners set on them.
     */
    private View view2131427819;
    private View view2131427821;
    private View view2131427823;
    private View view2131427825;
    private View view2131427827;

    /**
     * source must be a root that contains every bound id. A missing id or a view of the wrong type
     * makes the lookup throw, and the quoted field and method names appear in the message.
     */
    public RateUsDialog_ViewBinding(final RateUsDialog target, View source) {
        this.target = target;

        View view;
        // Each star takes the same steps: find it, cast it into its field, remember it for unbind,
        // and attach a debouncing listener that forwards the clicked view. onViewClicked must
        // therefore tell the stars apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.rate_us_1st_star, "field 'image1stStar' and method 'onViewClicked'");
        target.image1stStar = Utils.castView(view, R.id.rate_us_1st_star, "field 'image1stStar'", ImageView.class);
        this.view2131427819 = view;
        // The anonymous listener captures target, so the view keeps the dialog reachable until
        // unbind sets the listener to null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_us_2nd_star, "field 'image2ndStar' and method 'onViewClicked'");
        target.image2ndStar = Utils.castView(view, R.id.rate_us_2nd_star, "field 'image2ndStar'", ImageView.class);
        this.view2131427821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_us_3rd_star, "field 'image3rdStar' and method 'onViewClicked'");
        target.image3rdStar = Utils.castView(view, R.id.rate_us_3rd_star, "field 'image3rdStar'", ImageView.class);
        this.view2131427823 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_us_4rd_star, "field 'image4rdStar' and method 'onViewClicked'");
        target.image4rdStar = Utils.castView(view, R.id.rate_us_4rd_star, "field 'image4rdStar'", ImageView.class);
        this.view2131427825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_us_5rd_star, "field 'image5rdStar' and method 'onViewClicked'");
        target.image5rdStar = Utils.castView(view, R.id.rate_us_5rd_star, "field 'image5rdStar'", ImageView.class);
        this.view2131427827 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views get no click handlers, so they are not stored in this binding and need no
        // cleanup beyond nulling the fields.
        target.noRatingBodyText = Utils.findRequiredViewAsType(source, R.id.rate_us_no_rating_body, "field 'noRatingBodyText'",
                TextView.class);
        target.ratingBodyText = Utils.findRequiredViewAsType(source, R.id.rate_us_rating_body, "field 'ratingBodyText'",
                TextView.class);
        target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.rate_us_feedback, "field 'feedbackEditText'",
                EditText.class);
        // The button containers are bound as plain View, so any view type in the layout fits them.
        target.twoButtonsLayout = Utils.findRequiredView(source, R.id.two_button_container, "field 'twoButtonsLayout'");
        target.oneButtonLayout = Utils.findRequiredView(source, R.id.one_button_container, "field 'oneButtonLayout'");
        target.bottomGuideline = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomGuideline'", Guideline.class);
        target.topButtonContainerGuideline = Utils.findRequiredViewAsType(source, R.id.top_button_container, "field 'topButtonContainerGuideline'", Guideline.class);

        // The strings are resolved once here from the resources of source's context; this binding
        // does not reload them later.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.feedbackError = res.getString(R.string.rate_us_missing_feedback);
        target.mailSubject = res.getString(R.string.rate_us_mail_subject);
    }

    @Override
    public void unbind(){
        RateUsDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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

            // The listeners are removed before the view references are dropped, because these
            // fields are this binding's only handle on the star views.
            this.view2131427819.setOnClickListener(null);
            view2131427819 = null;
            this.view2131427821.setOnClickListener(null);
            view2131427821 = null;
            this.view2131427823.setOnClickListener(null);
            view2131427823 = null;
            this.view2131427825.setOnClickListener(null);
            view2131427825 = null;
            this.view2131427827.setOnClickListener(null);
            view2131427827 = null;
        }
    }
}
