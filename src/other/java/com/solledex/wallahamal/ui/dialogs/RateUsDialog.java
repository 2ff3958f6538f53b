package com.solledex.wallahamal.ui.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.api.rest.ApiService;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.SimpleAnimatorListener;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog that lets the user give a rating and provide feedback to the support email.
 */
public class RateUsDialog extends BaseDialog {

    /**
     * All durations and delays are in milliseconds.
     */
    private static final int REVEAL_ANIMATION_DURATION = 400;
    private static final int HIDE_ANIMATION_DURATION = 400;
    private static final int HIDE_ANIMATION_DELAY = 750;
    private static final int STAR_ANIMATION_DELAY = 75;
    /**
     * These are filled in after the first layout and used as the full heights for the visibility
     * animations.
     */
    private int originalRatingBodyHeight;
    private int originalNoRatingBodyHeight;
    private int originalFeedbackHeight;

    @BindString(R.string.rate_us_mail_subject) String mailSubject;
    @BindString(R.string.rate_us_missing_feedback) String feedbackError;

    @BindView(R.id.bottom) Guideline bottomGuideline;
    @BindView(R.id.top_button_container) Guideline topButtonContainerGuideline;
    @BindView(R.id.rate_us_1st_star) ImageView image1stStar;
    @BindView(R.id.rate_us_2nd_star) ImageView image2ndStar;
    @BindView(R.id.rate_us_3rd_star) ImageView image3rdStar;
    @BindView(R.id.rate_us_4rd_star) ImageView image4rdStar;
    @BindView(R.id.rate_us_5rd_star) ImageView image5rdStar;

    @BindView(R.id.rate_us_rating_body) TextView ratingBodyText;
    @BindView(R.id.rate_us_no_rating_body) TextView noRatingBodyText;
    @BindView(R.id.rate_us_feedback) EditText feedbackEditText;

    @BindView(R.id.one_button_container) View oneButtonLayout;
    @BindView(R.id.two_button_container) View twoButtonsLayout;

    private Disposable mSendFeedbackDisposable;
    private RateUsListener mListener;
    private int lastStarClickedId;
    /**
     * Counts star color animations that have been started (including their start delay) and not
     * yet ended.
     */
    private int numOfAnimationsRunning = 0;

    public interface RateUsListener {
        // Called when the user presses the "Not Now" button.
        void notNowClicked();

        // Called when the user presses the "Don't ask again" button.
        void neverAskAgainClicked();

        // Called when the user decides to rate the app in the google play store.
        void rateClicked();

        // Called when the user sent his feedback to the support mail.
        void sendFeedbackClicked();
    }

    // Enum to represent the current state of the dialog.
    private enum State {Init, GoodRating, BadRating, WriteFeedback, WriteFeedbackExpand}

    /**
     * Selects which views to hide and which guideline shift to apply at the next transition.
     */
    private State currState = State.Init;

    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        ButterKnife.bind(this, setLayout(R.layout.dialog_rate_us, false));

        setContent();

        // Heights are read in post() so they are taken after the first layout pass. Before that
        // getHeight() returns 0, and any visibility animation built earlier would run from 0 to 0.
        feedbackEditText.post(() -> originalFeedbackHeight = feedbackEditText.getHeight());
        ratingBodyText.post(() -> originalRatingBodyHeight = ratingBodyText.getHeight());
        noRatingBodyText.post(() -> originalNoRatingBodyHeight = noRatingBodyText.getHeight());
    }

    @Override
    protected void setContent() {
        DialogBuilder
                .with(getContext(), mDialog)
                .addBody(R.id.rate_us_no_rating_body, R.string.rate_us_body)
                .addButton(R.id.dialog_footer_left_button, R.string.not_now)
                .addListener(() -> {
                    // The listener is optional, so every callback checks it for null before
                    // dismissing.
                    if (mListener != null) {
                        mListener.notNowClicked();
                    }
                    dismiss();
                }).addButton(R.id.dialog_footer_right_button, R.string.dont_ask_again)
                .addListener(() -> {
                    if (mListener != null) {
                        mListener.neverAskAgainClicked();
                    }
                    dismiss();
                }).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing a pending request stops its toast, listener call and dismiss from running
        // after the dialog is destroyed.
        if ((mSendFeedbackDisposable != null) &&
                !mSendFeedbackDisposable.isDisposed()) {
            mSendFeedbackDisposable.dispose();
        }
    }

    public void addListener(RateUsListener listener) {
        mListener = listener;
    }

    @OnClick({R.id.rate_us_1st_star, R.id.rate_us_2nd_star, R.id.rate_us_3rd_star,
            R.id.rate_us_4rd_star, R.id.rate_us_5rd_star})
    public void onViewClicked(@NonNull View view) {
        // While any star color animation is counted as running, clicks are ignored. This keeps
        // reverse and forward color animations from overlapping on the same star. The Bounce
        // animations are not counted.
        if (isStarsAnimationRunning()) {
            return;
        }

        // Clicking the star that was last clicked does nothing. The field starts at 0, which
        // matches no resource id, so the first click always goes through.
        if (lastStarClickedId == view.getId()) {
            return;
        }

        List<ImageView> imagesList = Arrays.asList
                (image1stStar, image2ndStar, image3rdStar, image4rdStar, image5rdStar);

        // Stars after the clicked one fade back to empty, and every star up to it animates from
        // the empty color. Example: the 3rd star reverses the 4th and 5th and animates the 1st to
        // 3rd.
        switch (view.getId()) {
            case R.id.rate_us_1st_star:
                reverseStarsAnimation(imagesList.subList(1, imagesList.size()));
                animateStars(imagesList.subList(0, 1));
                break;
            case R.id.rate_us_2nd_star:
                reverseStarsAnimation(imagesList.subList(2, imagesList.size()));
                animateStars(imagesList.subList(0, 2));
                break;
            case R.id.rate_us_3rd_star:
                reverseStarsAnimation(imagesList.subList(3, imagesList.size()));
                animateStars(imagesList.subList(0, 3));
                break;
            case R.id.rate_us_4rd_star:
                reverseStarsAnimation(imagesList.subList(4, imagesList.size()));
                animateStars(imagesList.subList(0, 4));
                break;
            case R.id.rate_us_5rd_star:
                animateStars(imagesList.subList(0, 5));
                break;
            default:
                break;
        }

        // The layout is rebuilt only when the rating moves between the 1-3 and 4-5 groups. Going
        // from 4 to 5 stars only recolors the stars.
        switch (view.getId()) {
            case R.id.rate_us_1st_star:
            case R.id.rate_us_2nd_star:
            case R.id.rate_us_3rd_star:
                if (currState != State.BadRating) {
                    handleBadRating();
                    currState = State.BadRating;
                }
                break;
            case R.id.rate_us_4rd_star:
            case R.id.rate_us_5rd_star:
                if (currState != State.GoodRating) {
                    handleGoodRating();
                    currState = State.GoodRating;
                }
                break;
            default:
                break;
        }

        lastStarClickedId = view.getId();
    }

    /**
     * This method will animated the appearance of the "Rate" button in case that the user
     * gave 4 or 5 stars.
     */
    private void handleGoodRating() {
        AnimatorSet mainAnimatorSet = new AnimatorSet();

        // First phase - Hiding the current buttons and body
        AnimatorSet firstPhase = new AnimatorSet();
        Set<Animator> firstPhaseAnimators = new HashSet<>();

        // Hide the current buttons (with small delay)
        ValueAnimator buttonsHideAnimator = createButtonsVisibilityAnimation(false);
        // The layout swap and the new bindings happen when the hide ends, while the button area
        // has zero height, so the change is not seen.
        buttonsHideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSingleButtonLayout();

                DialogBuilder.with(getContext(), mDialog)
                        .addBody(R.id.rate_us_rating_body, R.string.rate_us_good_rating_body)
                        .addButton(R.id.center_button, R.string.send_rating)
                        .addListener(() -> {
                            if (mListener != null) {
                                mListener.rateClicked();
                            }

                            // Open the application store for the user to rate the app.
                            Nav.openGooglePlayStore(mDialog.getContext());
                            dismiss();
                        })
                        .create();
            }
        });
        firstPhaseAnimators.add(buttonsHideAnimator);

        // Hide the current body text
        switch (currState) {
            case Init:
                firstPhaseAnimators.add(createViewVisibilityAnimation(noRatingBodyText, false));
                break;
            case GoodRating:
            case BadRating:
                firstPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, false));
                break;
            case WriteFeedback:
                firstPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, false));
                firstPhaseAnimators.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;
            case WriteFeedbackExpand:
                firstPhaseAnimators.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;
        }

        firstPhase.playTogether(firstPhaseAnimators);
        // The hide waits 750 ms so the star animation is seen first. Setting the duration on the
        // set applies 400 ms to every child.
        firstPhase.setStartDelay(HIDE_ANIMATION_DELAY);
        firstPhase.setDuration(HIDE_ANIMATION_DURATION);

        // Second phase - Appearance of the "Rate" button
        AnimatorSet secondPhase = new AnimatorSet();
        Set<Animator> secondPhaseAnimators = new HashSet<>();

        // Show the "Rate" button
        ValueAnimator buttonsRevealAnimator = createButtonsVisibilityAnimation(true);
        buttonsRevealAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        secondPhaseAnimators.add(buttonsRevealAnimator);

        // Show the new body text
        secondPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, true));

        secondPhase.playTogether(secondPhaseAnimators);
        secondPhase.setDuration(REVEAL_ANIMATION_DURATION);

        // The shift between the phases depends on where the buttons now are. WriteFeedback undoes
        // the +0.2 from handleWriteFeedback. WriteFeedbackExpand needs no shift, because the
        // feedback field's click listener has already applied -0.2. Only the first rating applies
        // 0.015.
        switch (currState) {
            case Init:
                // Example timeline from Init: 750 ms delay, 400 ms hide, the shift at
                // ValueAnimator's default 300 ms, then a 400 ms reveal.
                mainAnimatorSet.playSequentially
                        (firstPhase, createButtonsSizeChangeAnimation(0.015f), secondPhase);
                break;
            case GoodRating:
            case BadRating:
                // When switching between ratings there is no guideline shift, so a 250 ms pause
                // separates the hide from the reveal.
                secondPhase.setStartDelay(250);
                mainAnimatorSet.playSequentially(firstPhase, secondPhase);
                break;
            case WriteFeedback:
                mainAnimatorSet.playSequentially
                        (firstPhase, createButtonsSizeChangeAnimation(-0.2f), secondPhase);
                break;
            case WriteFeedbackExpand:
                mainAnimatorSet.playSequentially(firstPhase, secondPhase);
                break;
        }

        mainAnimatorSet.start();
    }

    /**
     * This method will animated the appearance of the buttons ("Write Feedback" and "Rate") in case
     * that the user gave a rating of 3 stars or fewer.
     */
    private void handleBadRating() {
        AnimatorSet mainAnimatorSet = new AnimatorSet();

        // First phase - Hiding the current buttons and body
        AnimatorSet firstPhase = new AnimatorSet();
        List<Animator> firstPhaseAnimators = new ArrayList<>();

        // Hide the current buttons (with small delay)
        ValueAnimator buttonsHideAnimator = createButtonsVisibilityAnimation(false);
        // As in handleGoodRating, the buttons are re-bound only after they are fully hidden.
        buttonsHideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showTwoButtonsLayout();

                DialogBuilder.with(getContext(), mDialog)
                        .addBody(R.id.rate_us_rating_body, R.string.rate_us_bad_rating_body)
                        .addButton(R.id.dialog_footer_left_button, R.string.write_feedback)
                        .addListener(() -> {
                            if (currState != State.WriteFeedback) {
                                handleWriteFeedback();
                            }
                        })
                        .addButton(R.id.dialog_footer_right_button, R.string.send_rating)
                        .addListener(() -> {
                            if (mListener != null) {
                                mListener.rateClicked();
                            }

                            // Open the application store for the user to rate the app.
                            Nav.openGooglePlayStore(mDialog.getContext());
                            dismiss();
                        }).create();
            }
        });
        firstPhaseAnimators.add(buttonsHideAnimator);

        // Hide the current body text
        switch (currState) {
            case Init:
                firstPhaseAnimators.add(createViewVisibilityAnimation(noRatingBodyText, false));
                break;
            case GoodRating:
            case BadRating:
                firstPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, false));
                break;
            case WriteFeedback:
                firstPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, false));
                firstPhaseAnimators.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;
            case WriteFeedbackExpand:
                firstPhaseAnimators.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;
        }

        firstPhase.playTogether(firstPhaseAnimators);
        firstPhase.setStartDelay(HIDE_ANIMATION_DELAY);
        firstPhase.setDuration(HIDE_ANIMATION_DURATION);

        // Second phase - Appearance of the "Write Feedback" and "Rate" buttons
        AnimatorSet secondPhase = new AnimatorSet();
        List<Animator> secondPhaseAnimators = new ArrayList<>();

        // Show the buttons
        ValueAnimator buttonsRevealAnimator = createButtonsVisibilityAnimation(true);
        buttonsRevealAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        secondPhaseAnimators.add(buttonsRevealAnimator);

        // Show the new body text
        secondPhaseAnimators.add(createViewVisibilityAnimation(ratingBodyText, true));

        secondPhase.playTogether(secondPhaseAnimators);
        secondPhase.setDuration(REVEAL_ANIMATION_DURATION);

        // Same shift rules as in handleGoodRating: -0.2 undoes the feedback shift, and the
        // expanded state has already been shifted back.
        switch (currState) {
            case Init:
                mainAnimatorSet.playSequentially
                        (firstPhase, createButtonsSizeChangeAnimation(0.015f), secondPhase);
                break;
            case GoodRating:
            case BadRating:
                secondPhase.setStartDelay(250);
                mainAnimatorSet.playSequentially(firstPhase, secondPhase);
                break;
            case WriteFeedback:
                mainAnimatorSet.playSequentially
                        (firstPhase, createButtonsSizeChangeAnimation(-0.2f), secondPhase);
                break;
            case WriteFeedbackExpand:
                mainAnimatorSet.playSequentially(firstPhase, secondPhase);
                break;
        }

        mainAnimatorSet.start();
    }

    /**
     * This method will animated the appearance of the "Send Feedback" button and the "Feedback"
     * edit text when the user presses the "Write Feedback" button.
     */
    private void handleWriteFeedback() {
        AnimatorSet mainAnimatorSet = new AnimatorSet();

        // First animation - The two current buttons ("Write Feedback" and "Rate") disappears
        ValueAnimator buttonsHideAnimator = createButtonsVisibilityAnimation(false);
        buttonsHideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Change the left button to be "Send feedback"
                DialogBuilder.with(getContext(), mDialog)
                        .addButton(R.id.dialog_footer_left_button, R.string.send_feedback)
                        .addListener(() -> {
                            // Only an empty string is rejected. Text made of whitespace alone is
                            // sent.
                            if (feedbackEditText.getText().toString().isEmpty()) {
                                feedbackEditText.setError(feedbackError);
                            } else if ((mSendFeedbackDisposable == null) ||
                                    mSendFeedbackDisposable.isDisposed()) {
                                // The device information is appended directly after the user's
                                // text, with no separator. The disposable is kept so onDestroy can
                                // cancel a pending request.
                                mSendFeedbackDisposable = ((ApiService) ModuleExtentionsKt.getRetrofitCore()
                                        .getApiService()).sendEmailToSupport(
                                                ModuleExtentionsKt.getPrefManager().getSettings()
                                                        .getMailToSupportUrl(),
                                                mailSubject,
                                                "", "", feedbackEditText.getText().toString() +
                                                        Utils.getDeviceInformation(getContext()))
                                        .compose(RxUtils.applySingleIOSchedulers())
                                        .subscribe(response -> {
                                            Toast.makeText(mDialog.getContext(),
                                                    getString(R.string.feedback_sent_successfully),
                                                    Toast.LENGTH_SHORT).show();

                                            if (mListener != null) {
                                                mListener.sendFeedbackClicked();
                                            }

                                            dismiss();
                                        }, throwable -> {
                                            Toast.makeText(mDialog.getContext(),
                                                    getString(R.string.failed_to_send_feedback),
                                                    Toast.LENGTH_SHORT).show();
                                        });
                            }
                        })
                        .create();
            }
        });

        // Second animation - Shift the buttons' guidelines
        ValueAnimator buttonsIncreaseAnimator = createButtonsSizeChangeAnimation(0.2f);

        // Third animation - The "Send feedback" button and the "Feedback" edit text appears
        AnimatorSet buttonAndEditAppearances = new AnimatorSet();
        List<Animator> buttonAndEditAppearancesAnimators = new ArrayList<>();

        buttonAndEditAppearancesAnimators.add(createButtonsVisibilityAnimation(true));
        buttonAndEditAppearancesAnimators.add(createViewVisibilityAnimation(feedbackEditText, true));

        buttonAndEditAppearances.playTogether(buttonAndEditAppearancesAnimators);

        // Clears an error left from an earlier attempt to send an empty text.
        feedbackEditText.setError(null);
        // The listener is attached only once, so entering the feedback state again does not stack
        // listeners.
        if (!feedbackEditText.hasOnClickListeners()) {
            // This is set so once the user clicks the feedback field, the body text
            // will disappear.
            feedbackEditText.setOnClickListener(view -> {
                // The body is hidden and the +0.2 shift undone only on the first click in each
                // feedback session. Later clicks only keep the state at WriteFeedbackExpand.
                if (currState != State.WriteFeedbackExpand) {
                    // Hide the body text and shift the buttons back
                    AnimatorSet shrinkAnimation = new AnimatorSet();
                    shrinkAnimation.playTogether(
                            createViewVisibilityAnimation(ratingBodyText, false),
                            createButtonsSizeChangeAnimation(-0.2f));
                    shrinkAnimation.start();
                }

                currState = State.WriteFeedbackExpand;
            });
        }

        // Order matters: hide the buttons, shift the guidelines while the buttons are hidden, then
        // reveal the buttons together with the field.
        mainAnimatorSet.playSequentially(
                buttonsHideAnimator, buttonsIncreaseAnimator, buttonAndEditAppearances);
        mainAnimatorSet.start();

        // The state changes as soon as the animation starts, not when it ends.
        currState = State.WriteFeedback;
    }

    /**
     * Returns the original height of the view.
     *
     * @param view The view that we want to get its original height.
     * @return Integer that represents the height of the view.
     */
    private int getViewOriginalHeight(@NonNull View view) {
        // Returns the heights stored in setupDialog, since the animated heights change
        // the views' current height.
        switch (view.getId()) {
            case R.id.rate_us_feedback:
                return originalFeedbackHeight;
            case R.id.rate_us_no_rating_body:
                return originalNoRatingBodyHeight;
            case R.id.rate_us_rating_body:
                return originalRatingBodyHeight;
        }

        // For any other view this returns 0, so its visibility animation runs from 0 to 0.
        return 0;
    }

    /**
     * Creates an animation that can change the view's size from 0 to its original size, or from
     * its original size to 0 (depending on whether we want it to appear or disappear).
     *
     * @param view    View that will be animated.
     * @param reveal  Boolean value that represents if we want to animate the view's appearance
     *                or disappearance.
     * @return ValueAnimator for the view's appearance or disappearance.
     */
    private ValueAnimator createViewVisibilityAnimation(@NonNull View view, boolean reveal) {
        int start = reveal ? 0 : getViewOriginalHeight(view);
        int end = reveal ? getViewOriginalHeight(view) : 0;

        ValueAnimator animator = ValueAnimator.ofObject(new IntEvaluator(), start, end);
        animator.addUpdateListener(animation -> {
            int currentHeight = (int)animator.getAnimatedValue();
            // A height of 0 is never written. At the zero end the view keeps its last non-zero
            // height and is only toggled between VISIBLE and INVISIBLE, so it still keeps its
            // space in the layout.
            if (currentHeight == 0) {
                // Control the visibility of the view.
                view.setVisibility(reveal ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Update the view's height.
                ViewGroup.LayoutParams newLayoutParams = view.getLayoutParams();
                newLayoutParams.height = currentHeight;
                view.setLayoutParams(newLayoutParams);
            }
        });

        return animator;
    }

    /**
     * Create an animation to move the buttons up and down to make the buttons to appear or disappear.
     * (Since the helper view that manage the buttons visibility is a guideline, and we can't
     * change its visibility, then the only way to do it is to move it up and down).
     *
     * @param reveal Boolean value that represents if we want to animate the buttons' appearance
     *               or disappearance.
     * @return ValueAnimator for the buttons' appearance or disappearance.
     */
    private ValueAnimator createButtonsVisibilityAnimation(final boolean reveal) {
        // A one-element array lets the listener lambda update the start percent, since a lambda
        // cannot reassign a captured local.
        final float[] startPercent = new float[1];
        // The distance is fixed when the animator is built. This stays valid because the
        // size-change animation moves both guidelines equally. Example: bottom 0.9 and top 0.8
        // give 0.1, so a hide moves bottom from 0.9 to 0.8 (zero-height buttons) and a reveal
        // moves it back.
        float distanceOfMovement =
                getGuidelinePercent(bottomGuideline) - getGuidelinePercent(topButtonContainerGuideline);
        ValueAnimator animator = ValueAnimator.ofObject(
                new FloatEvaluator(), 0, distanceOfMovement);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The start percent is read on the frame whose value is 0, not when the animator is built.
        // In a sequence it therefore sees where the earlier animations left the guideline.
        animator.addUpdateListener(animation -> {
            float currentValue = (float)animation.getAnimatedValue();
            if (currentValue == 0) {
                startPercent[0] = getGuidelinePercent(bottomGuideline);
            }

            if (reveal) {
                bottomGuideline.setGuidelinePercent(startPercent[0] + currentValue);
            } else {
                bottomGuideline.setGuidelinePercent(startPercent[0] - currentValue);
            }
        });

        return animator;
    }

    /**
     * Create an animation that moves both the bottom guideline and the top button container
     * guideline by the given change in percent.
     *
     * @param change Float that represents the change in the guidelines' percent.
     * @return ValueAnimator for the buttons size change.
     */
    private ValueAnimator createButtonsSizeChangeAnimation(float change) {
        final float[] bottomStartPercent = new float[1];
        final float[] topStartPercent = new float[1];
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), 0, change);
        animator.setInterpolator(new LinearInterpolator());
        // Both guidelines move by the same amount, so the gap between them (the button area's
        // height) is kept and only its position changes. Example: change 0.2 with bottom 0.7 and
        // top 0.6 ends at 0.9 and 0.8.
        animator.addUpdateListener(animation -> {
            float currentValue = (float)animation.getAnimatedValue();
            if (currentValue == 0) {
                bottomStartPercent[0] = getGuidelinePercent(bottomGuideline);
                topStartPercent[0] = getGuidelinePercent(topButtonContainerGuideline);
            }

            bottomGuideline.setGuidelinePercent(bottomStartPercent[0] + currentValue);
            topButtonContainerGuideline.setGuidelinePercent(topStartPercent[0] + currentValue);
        });

        return animator;
    }

    /**
     * Give a simple animation to each star in the list. The stars' colors should be changed from
     * one color to another with a small delay between each star.
     *
     * @param starsList List of the stars that we want to animate.
     */
    private void animateStars(List<ImageView> starsList) {
        // Each star starts 75 ms after the previous one, and its color change starts 250 ms after
        // its bounce. Example: the 3rd star bounces at 150 ms and changes color at 400 ms.
        int delay = 0;

        for (ImageView starToChange : starsList) {
            animationImageColorChange(
                    starToChange, R.color.empty_star, R.color.colorPrimary, 250 + delay);

            YoYo.with(Techniques.Bounce)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(1500)
                    .delay(delay)
                    .playOn(starToChange);

            delay += STAR_ANIMATION_DELAY;
        }
    }

    /**
     * Change the colors of the stars to "No Rating" color. In order to know the previous color
     * of each star that we need to change, we set the tag of the star to be the color, so here
     * we can change the color of each star to what it was before.
     *
     * @param starsList List of the stars that we want to change their color.
     */
    private void reverseStarsAnimation(List<ImageView> starsList) {
        for (ImageView currentImage : starsList) {
            // A null tag means the star has never finished a color animation, so it is still empty
            // and is skipped.
            if (currentImage.getTag() == null) {
                continue;
            }

            int colorToChangeTo = R.color.empty_star;
            animationImageColorChange(
                    currentImage, (int)currentImage.getTag(), colorToChangeTo, 0);
        }
    }

    /**
     * Create animation to change the color of the ImageView from the original color to the color that
     * we want it to have. This method also uses the image tag. Since when we change the colors
     * we set the tag to be the last color, then we can change from the last color to the color that
     * we want to get easily.
     *
     * @param image          The ImageView that we want to change its color.
     * @param originalColor  The original color of the ImageView.
     * @param colorToSetTo   The color that we want to see at the end of the animation.
     * @param delay          The delay of the animation.
     */
    private void animationImageColorChange(@NonNull ImageView image, int originalColor,
                                           final int colorToSetTo, int delay) {
        // Both colors are resolved from resource ids at the time of the call.
        int colorFrom = ContextCompat.getColor(mDialog.getContext(), originalColor);
        int colorTo = ContextCompat.getColor(mDialog.getContext(), colorToSetTo);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setStartDelay(delay);
        colorAnimation.setDuration(750);
        // SRC_ATOP tints only the drawable's opaque pixels, so the star's shape is kept.
        colorAnimation.addUpdateListener(
                animator -> image.
                        setColorFilter(new PorterDuffColorFilter(
                                (int)animator.getAnimatedValue(),
                                PorterDuff.Mode.SRC_ATOP)));
        // These counter updates are what isStarsAnimationRunning reads. The count is raised when
        // the animation is started, before any start delay, and lowered once when it ends.
        numOfAnimationsRunning ++;
        colorAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set the tag color to be the new color. (For later use if this ImageView will
                // need to get back to the "No Rating" color).
                image.setTag(colorToSetTo);
                numOfAnimationsRunning --;
            }
        });
        colorAnimation.start();
    }

    /**
     * Returns the given guideline's guide percent.
     *
     * @param guideline The guideline that we want to get from it the percent.
     * @return Float that represents the guideline's percent.
     */
    private float getGuidelinePercent(Guideline guideline) {
        // This reads the layout parameter directly, so it returns the value last set, including
        // values written during an animation.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams)guideline.getLayoutParams();
        return params.guidePercent;
    }

    /**
     * Returns if there is currently an active animation for one of the stars.
     *
     * @return Boolean value that represents if there is currently an active animation for the
     * stars (True - There is currently an animation for the stars, False - No animation for the stars).
     */
    private boolean isStarsAnimationRunning() {
        return numOfAnimationsRunning != 0;
    }

    /**
     * Display the one button layout.
     */
    private void showSingleButtonLayout() {
        // This runs while the button area is collapsed, so the switch between layouts is not seen.
        twoButtonsLayout.setVisibility(View.GONE);
        oneButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Display the two buttons layout.
     */
    private void showTwoButtonsLayout() {
        oneButtonLayout.setVisibility(View.GONE);
        twoButtonsLayout.setVisibility(View.VISIBLE);
    }
}
