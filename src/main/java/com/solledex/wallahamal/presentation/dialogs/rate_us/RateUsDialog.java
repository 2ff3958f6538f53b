/*
 * A rating dialog with five star buttons whose body and footer change through chained animations.
 * A star click fills the stars up to it and drives a small State machine. One to three stars swap
 * in a bad-rating body with write-feedback and send-rating buttons; four or five swap in a
 * good-rating body with a single send-rating button. Write-feedback reveals an edit text whose
 * text is mailed to support through the API service. Body heights are measured after layout and
 * used as tween targets, the footer moves by tweening ConstraintLayout guideline percents, and
 * star clicks are ignored while any colour tween is counted as running.
 */
package com.solledex.wallahamal.presentation.dialogs.rate_us;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.api.rest.ApiService;
import com.solledex.wallahamal.listeners.SimpleAnimatorListener;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RateUsDialog extends BaseDialog {
    /**
     * Start delay of each hide phase, the same 750 ms as one star colour tween.
     */
    private static final int HIDE_ANIMATION_DELAY = 750;
    private static final int REVEAL_ANIMATION_DURATION = 400;
    private static final int HIDE_ANIMATION_DURATION = 400;
    /**
     * Stagger between successive stars, so the fifth star starts 4 × 75 = 300 ms after the first.
     */
    private static final int STAR_ANIMATION_DELAY = 75;

    @BindView(R.id.rate_us_feedback)
    EditText feedbackEditText;
    @BindView(R.id.rate_us_rating_body)
    TextView ratingBodyText;
    @BindView(R.id.rate_us_no_rating_body)
    TextView noRatingBodyText;

    @BindView(R.id.rate_us_1st_star)
    ImageView image1stStar;
    @BindView(R.id.rate_us_2nd_star)
    ImageView image2ndStar;
    @BindView(R.id.rate_us_3rd_star)
    ImageView image3rdStar;
    @BindView(R.id.rate_us_4rd_star)
    ImageView image4rdStar;
    @BindView(R.id.rate_us_5rd_star)
    ImageView image5rdStar;

    @BindView(R.id.two_button_container)
    View twoButtonsLayout;
    @BindView(R.id.one_button_container)
    View oneButtonLayout;

    /**
     * The footer occupies the span between these two guideline percents; the button animations
     * move them rather than resizing views.
     */
    @BindView(R.id.bottom)
    Guideline bottomGuideline;
    @BindView(R.id.top_button_container)
    Guideline topButtonContainerGuideline;

    @BindString(R.string.rate_us_missing_feedback)
    String feedbackError;

    @BindString(R.string.rate_us_mail_subject)
    String mailSubject;

    /**
     * Counts colour tweens started but not yet ended. Any non-zero value blocks star clicks.
     */
    private int numOfAnimationsRunning = 0;
    private RateUsListener mListener;
    /**
     * These heights stay 0 until the posted runnables in setupDialog run. A height tween built
     * before then animates between 0 and 0.
     */
    private int originalFeedbackHeight;
    private int originalRatingBodyHeight;
    private int originalNoRatingBodyHeight;
    /**
     * Starts at 0, so the first click on any star passes the repeat check.
     */
    private int lastStarClickedId;
    /**
     * Records which body is showing. Each handler uses it to pick the views to collapse and how
     * far to shift the footer.
     */
    private State currState = State.Init;
    /**
     * The feedback request; while it is non-null and not disposed, another send tap is ignored.
     */
    private Disposable disposable;

    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Binding must happen first, because the posts below read the bound views.
        ButterKnife.bind(this, setLayout(R.layout.dialog_rate_us, false));
        setContent();

        // post runs after layout, so getHeight returns the measured height instead of 0.
        feedbackEditText.post(() -> originalFeedbackHeight = feedbackEditText.getHeight());
        ratingBodyText.post(() -> originalRatingBodyHeight = ratingBodyText.getHeight());
        noRatingBodyText.post(() -> originalNoRatingBodyHeight = noRatingBodyText.getHeight());
    }

    @Override
    protected void setContent() {
        // Initial content: the no-rating body and two footer buttons. Each button notifies the
        // listener when one is set, then dismisses.
        DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
        builder.addBody(R.id.rate_us_no_rating_body, R.string.rate_us_body);
        builder.addButton(R.id.dialog_footer_left_button, R.string.not_now)
                .addListener(() -> {
                    if (mListener != null)
                        mListener.notNowClicked();

                    dismiss();
                });
        builder.addButton(R.id.dialog_footer_right_button, R.string.dont_ask_again)
                .addListener(() -> {
                    if (mListener != null)
                        mListener.neverAskAgainClicked();

                    dismiss();
                });
        builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the in-flight request stops its callbacks from toasting or dismissing after
        // the dialog is destroyed.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @OnClick({R.id.rate_us_5rd_star, R.id.rate_us_4rd_star,
            R.id.rate_us_3rd_star, R.id.rate_us_2nd_star,
            R.id.rate_us_1st_star})
    public void onViewClicked(View view) {
        // Ignores clicks while star colours animate, and repeat clicks on the star already chosen.
        if (isStarsAnimationRunning() || lastStarClickedId == view.getId())
            return;

        // The list is ordered first to fifth, so subList(0, k) is stars 1..k and subList(k, 5) is
        // the rest. For example, the 2nd star empties stars 3–5 and fills stars 1–2.
        List<ImageView> images = Arrays.asList(image1stStar, image2ndStar,
                image3rdStar, image4rdStar, image5rdStar);

        switch (view.getId()) {
            case R.id.rate_us_1st_star:
                // Only stars carrying a colour tag are reversed, so stars never filled are
                // skipped.
                reverseStarsAnimation(images.subList(1, images.size()));
                animateStars(images.subList(0, 1));
                break;

            case R.id.rate_us_2nd_star:
                reverseStarsAnimation(images.subList(2, images.size()));
                animateStars(images.subList(0, 2));
                break;

            case R.id.rate_us_3rd_star:
                reverseStarsAnimation(images.subList(3, images.size()));
                animateStars(images.subList(0, 3));
                break;

            case R.id.rate_us_4rd_star:
                reverseStarsAnimation(images.subList(4, images.size()));
                animateStars(images.subList(0, 4));
                break;

            case R.id.rate_us_5rd_star:
                // The fifth star has no higher stars to empty.
                animateStars(images.subList(0, 5));
                break;
        }

        // The body changes only when the rating crosses between groups. Going from 1 to 3 stars
        // keeps BadRating and only recolours; going from 3 to 4 runs handleGoodRating.
        switch (view.getId()) {
            case R.id.rate_us_1st_star:
            case R.id.rate_us_2nd_star:
            case R.id.rate_us_3rd_star:
                if (currState != State.BadRating) {
                    // handleBadRating reads the current state to pick its hide and resize steps,
                    // so the state is updated only after it.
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
        }

        lastStarClickedId = view.getId();
    }

    private void handleGoodRating() {
        // Runs three phases in order: hide the old body and the footer, optionally shift the
        // footer, then reveal the new body and footer.
        AnimatorSet mainAnimation = new AnimatorSet();

        AnimatorSet hideOldBodyAnimation = new AnimatorSet();

        Set<Animator> hideAnimations = new HashSet<>();

        ValueAnimator hideButtonsAnimation = createButtonsVisibilityAnimation(false);
        // Content is swapped when the hide ends, while the footer is collapsed, so the new layout
        // and buttons appear only during the reveal.
        hideButtonsAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSingleButtonLayout();

                DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
                builder.addBody(R.id.rate_us_rating_body, R.string.rate_us_good_rating_body);
                builder.addButton(R.id.center_button, R.string.send_rating)
                        .addListener(() -> {
                            if (mListener != null)
                                mListener.rateClicked();

                            Nav.openGooglePlayStore(mDialog.getContext());
                            dismiss();
                        });
                builder.create();
            }
        });
        hideAnimations.add(hideButtonsAnimation);

        // Collapses whatever the current state has on screen; in WriteFeedbackExpand the rating
        // body was already collapsed by the edit-text tap.
        switch (currState) {
            case Init:
                hideAnimations.add(createViewVisibilityAnimation(noRatingBodyText, false));
                break;

            case WriteFeedback:
                hideAnimations.add(createViewVisibilityAnimation(ratingBodyText, false));
                hideAnimations.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;

            case WriteFeedbackExpand:
                hideAnimations.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;

            case GoodRating:
            case BadRating:
                hideAnimations.add(createViewVisibilityAnimation(ratingBodyText, false));
                break;
        }

        hideOldBodyAnimation.playTogether(hideAnimations);
        // Delay and duration set on the set apply to every child animation.
        hideOldBodyAnimation.setStartDelay(HIDE_ANIMATION_DELAY);
        hideOldBodyAnimation.setDuration(HIDE_ANIMATION_DURATION);

        AnimatorSet revealNewBodyAnimation = new AnimatorSet();

        Set<Animator> revealAnimations = new HashSet<>();

        ValueAnimator revealButtonsAnimation = createButtonsVisibilityAnimation(true);
        revealButtonsAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        revealAnimations.add(revealButtonsAnimation);
        revealAnimations.add(createViewVisibilityAnimation(ratingBodyText, true));

        revealNewBodyAnimation.playTogether(revealAnimations);
        revealNewBodyAnimation.setDuration(REVEAL_ANIMATION_DURATION);

        // The footer shift depends on the origin. From Init the guidelines move down 0.015. From
        // WriteFeedback they move up 0.2, undoing the +0.2 from handleWriteFeedback.
        // WriteFeedbackExpand already moved up 0.2 when the edit text was tapped, so it gets no
        // shift.
        switch (currState) {
            case Init:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        createButtonsSizeChangeAnimation(0.015f),
                        revealNewBodyAnimation);
                break;

            case WriteFeedback:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        createButtonsSizeChangeAnimation(-0.2f),
                        revealNewBodyAnimation);
                break;

            case WriteFeedbackExpand:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        revealNewBodyAnimation);
                break;

            case GoodRating:
            case BadRating:
                // Between two ratings there is no shift step, so a 250 ms pause separates hiding
                // from revealing.
                revealNewBodyAnimation.setStartDelay(250);
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        revealNewBodyAnimation);
                break;
        }

        mainAnimation.start();
    }

    /**
     * Mirrors handleGoodRating, but swaps in the two-button layout, the bad-rating body, and a
     * write-feedback button.
     */
    private void handleBadRating() {
        AnimatorSet mainAnimation = new AnimatorSet();

        AnimatorSet hideOldBodyAnimation = new AnimatorSet();

        List<Animator> hideAnimations = new ArrayList<>();

        ValueAnimator hideButtonsAnimation = createButtonsVisibilityAnimation(false);
        hideButtonsAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showTwoButtonsLayout();

                DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
                builder.addBody(R.id.rate_us_rating_body, R.string.rate_us_bad_rating_body);
                builder.addButton(R.id.dialog_footer_left_button, R.string.write_feedback)
                        .addListener(() -> {
                            // A repeated write-feedback tap is ignored once feedback mode is
                            // entered.
                            if (currState != State.WriteFeedback)
                                handleWriteFeedback();
                        });
                builder.addButton(R.id.dialog_footer_right_button, R.string.send_rating)
                        .addListener(() -> {
                            if (mListener != null)
                                mListener.rateClicked();

                            Nav.openGooglePlayStore(mDialog.getContext());
                            dismiss();
                        });
                builder.create();
            }
        });
        hideAnimations.add(hideButtonsAnimation);

        switch (currState) {
            case Init:
                hideAnimations.add(createViewVisibilityAnimation(noRatingBodyText, false));
                break;

            case WriteFeedback:
                hideAnimations.add(createViewVisibilityAnimation(ratingBodyText, false));
                hideAnimations.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;

            case WriteFeedbackExpand:
                hideAnimations.add(createViewVisibilityAnimation(feedbackEditText, false));
                break;

            case GoodRating:
            case BadRating:
                hideAnimations.add(createViewVisibilityAnimation(ratingBodyText, false));
                break;
        }

        hideOldBodyAnimation.playTogether(hideAnimations);
        hideOldBodyAnimation.setStartDelay(HIDE_ANIMATION_DELAY);
        hideOldBodyAnimation.setDuration(HIDE_ANIMATION_DURATION);

        AnimatorSet revealNewBodyAnimation = new AnimatorSet();

        List<Animator> revealAnimations = new ArrayList<>();

        ValueAnimator revealButtonsAnimation = createButtonsVisibilityAnimation(true);
        revealButtonsAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        revealAnimations.add(revealButtonsAnimation);
        revealAnimations.add(createViewVisibilityAnimation(ratingBodyText, true));

        revealNewBodyAnimation.playTogether(revealAnimations);
        revealNewBodyAnimation.setDuration(REVEAL_ANIMATION_DURATION);

        // Same footer shifts as in handleGoodRating, for the same reasons.
        switch (currState) {
            case Init:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        createButtonsSizeChangeAnimation(0.015f),
                        revealNewBodyAnimation);
                break;

            case WriteFeedback:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        createButtonsSizeChangeAnimation(-0.2f),
                        revealNewBodyAnimation);
                break;

            case WriteFeedbackExpand:
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        revealNewBodyAnimation);
                break;

            case GoodRating:
            case BadRating:
                revealNewBodyAnimation.setStartDelay(250);
                mainAnimation.playSequentially(hideOldBodyAnimation,
                        revealNewBodyAnimation);
                break;
        }

        mainAnimation.start();
    }

    /**
     * Hides the footer, moves both guidelines down 0.2, then reveals the footer and the feedback
     * field together.
     */
    private void handleWriteFeedback() {
        AnimatorSet mainAnimation = new AnimatorSet();

        ValueAnimator hideButtonsAnimation = createButtonsVisibilityAnimation(false);
        hideButtonsAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rebinds the left footer button to send feedback once the footer is hidden.
                DialogBuilder builder = DialogBuilder.with(getContext(), mDialog);
                builder.addButton(R.id.dialog_footer_left_button, R.string.send_feedback)
                        .addListener(() -> {
                            // Empty text only shows the error, and no request is made.
                            if (feedbackEditText.getText().toString().isEmpty()) {
                                feedbackEditText.setError(feedbackError);
                            } else if (disposable == null || disposable.isDisposed()) {
                                // The message body is the typed feedback followed by the device
                                // information string.
                                disposable = ((ApiService) ModuleExtentionsKt.getRetrofitCore().getApiService()).sendEmailToSupport(
                                        ModuleExtentionsKt.getPrefManager().getSettings().getMailToSupportUrl(), mailSubject, "", "", feedbackEditText.getText().toString() + Utils.getDeviceInformation(getContext()))
                                        .compose(RxUtils.applySingleIOSchedulers())
                                        .subscribe(
                                                response -> {
                                                    Toast.makeText(mDialog.getContext(), getString(R.string.feedback_sent_successfully), Toast.LENGTH_SHORT).show();
                                                    if (mListener != null)
                                                        mListener.sendFeedbackClicked();

                                                    dismiss();
                                                },
                                                error -> Toast.makeText(mDialog.getContext(), getString(R.string.failed_to_send_feedback), Toast.LENGTH_SHORT).show()
                                        );
                            }
                        });
                builder.create();
            }
        });
        ValueAnimator buttonsSizeChangeAnimation = createButtonsSizeChangeAnimation(.2f);

        AnimatorSet feedbackAnimation = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(createButtonsVisibilityAnimation(true));
        animators.add(createViewVisibilityAnimation(feedbackEditText, true));
        feedbackAnimation.playTogether(animators);

        // Clears an error left from an earlier empty send.
        feedbackEditText.setError(null);
        // The listener is registered once, since this method can run again after the rating
        // changes.
        if (!feedbackEditText.hasOnClickListeners()) {
            feedbackEditText.setOnClickListener(view -> {
                // The first tap collapses the rating body and moves the footer up 0.2, making room
                // for the field. Later taps only keep the state.
                if (currState != State.WriteFeedbackExpand) {
                    AnimatorSet workAroundFeedbackAnimation = new AnimatorSet();
                    workAroundFeedbackAnimation.playTogether(
                            createViewVisibilityAnimation(ratingBodyText, false),
                            createButtonsSizeChangeAnimation(-0.2f));
                    workAroundFeedbackAnimation.start();
                }
                currState = State.WriteFeedbackExpand;
            });
        }

        mainAnimation.playSequentially(hideButtonsAnimation,
                buttonsSizeChangeAnimation,
                feedbackAnimation);
        mainAnimation.start();

        // Set immediately rather than when the animation ends, so a write-feedback tap during the
        // animation is already ignored.
        currState = State.WriteFeedback;
    }

    /**
     * Maps a view to its measured height; any other view gets 0.
     */
    private int getViewOriginalHeight(View view) {
        switch (view.getId()) {
            case R.id.rate_us_rating_body:
                return originalRatingBodyHeight;

            case R.id.rate_us_feedback:
                return originalFeedbackHeight;

            case R.id.rate_us_no_rating_body:
                return originalNoRatingBodyHeight;
        }

        return 0;
    }

    /**
     * Tweens the view height between 0 and its measured height. On a frame of exactly 0 it changes
     * visibility instead of height. A hide therefore ends INVISIBLE, keeping the last non-zero
     * height, and a reveal first becomes VISIBLE, then grows.
     */
    private ValueAnimator createViewVisibilityAnimation(View view, boolean visible) {
        int fromValue = visible ? 0 : getViewOriginalHeight(view);
        int toValue = visible ? getViewOriginalHeight(view) : 0;
        ValueAnimator visibilityAnimation = ValueAnimator.ofObject(new IntEvaluator(),
                fromValue, toValue);
        visibilityAnimation.addUpdateListener(valueAnimator -> {
            final int value = (int) visibilityAnimation.getAnimatedValue();

            if (value == 0) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        return visibilityAnimation;
    }

    /**
     * The span is read when the animator is created, not when it plays. For example, with bottom
     * 0.9 and top 0.8 the span is 0.1: hiding moves bottom 0.9 → 0.8 onto the top guideline, and a
     * later show moves it 0.8 → 0.9.
     */
    private ValueAnimator createButtonsVisibilityAnimation(boolean visible) {
        float[] firstFrameBottomButtonLocation = new float[1];
        float bottomButtonsOriginalLocation =
                (getGuidelinePercent(bottomGuideline) - getGuidelinePercent(topButtonContainerGuideline));
        ValueAnimator buttonsAnimation = ValueAnimator.ofObject(new FloatEvaluator(),
                0, bottomButtonsOriginalLocation);
        buttonsAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonsAnimation.addUpdateListener(valueAnimator -> {
            final float value = (float) buttonsAnimation.getAnimatedValue();
            // The first frame is exactly 0, so the start percent is read when the animation
            // actually starts, after earlier animations in a sequence have moved the guideline.
            if (value == 0) {
                firstFrameBottomButtonLocation[0] = getGuidelinePercent(bottomGuideline);
            }

            if (visible)
                bottomGuideline.setGuidelinePercent(firstFrameBottomButtonLocation[0] + value);
            else
                bottomGuideline.setGuidelinePercent(firstFrameBottomButtonLocation[0] - value);
        });

        return buttonsAnimation;
    }

    /**
     * Moves both guidelines by the same amount, linearly. The footer keeps its height and shifts
     * up for a negative value or down for a positive one.
     */
    private ValueAnimator createButtonsSizeChangeAnimation(float transitionBy) {
        float[] firstFrameBottomButtonLocation = new float[1];
        float[] firstFrameTopButtonLocation = new float[1];
        ValueAnimator buttonsAnimation = ValueAnimator.ofObject(new FloatEvaluator(),
                0, transitionBy);
        buttonsAnimation.setInterpolator(new LinearInterpolator());
        buttonsAnimation.addUpdateListener(valueAnimator -> {
            final float value = (float) buttonsAnimation.getAnimatedValue();
            if (value == 0) {
                firstFrameBottomButtonLocation[0] = getGuidelinePercent(bottomGuideline);
                firstFrameTopButtonLocation[0] = getGuidelinePercent(topButtonContainerGuideline);
            }

            // Offsets are added to the percents captured on the first frame, so the final
            // positions are start + transitionBy.
            bottomGuideline.setGuidelinePercent(firstFrameBottomButtonLocation[0] + value);
            topButtonContainerGuideline.setGuidelinePercent(firstFrameTopButtonLocation[0] + value);
        });

        return buttonsAnimation;
    }

    /**
     * Each star bounces at its stagger and starts its colour 250 ms later. For three stars, the
     * bounces start at 0, 75 and 150 ms and the colours at 250, 325 and 400 ms.
     */
    private void animateStars(List<ImageView> images) {
        int delay = 0;
        for (ImageView image : images) {
            // Always starts from the empty colour, even for a star that is already filled.
            animationImageColorChange(image,
                    R.color.empty_star, R.color.colorPrimary, delay + 250);
            YoYo.with(Techniques.Bounce)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(1500)
                    .delay(delay)
                    .playOn(image);
            delay += STAR_ANIMATION_DELAY;
        }
    }

    /**
     * Returns each filled star from the colour stored in its tag to empty_star.
     */
    private void reverseStarsAnimation(List<ImageView> images) {
        int delay = 0;
        for (ImageView image : images) {
            if (image.getTag() != null) {
                animationImageColorChange(image, (int) image.getTag(),
                        R.color.empty_star, delay);
            }
        }
    }

    /**
     * 750 ms colour tween. numOfAnimationsRunning is raised when it is started, before its start
     * delay, and lowered when it ends, which blocks star clicks. The end sets the tag to toColor,
     * so a later reverse knows which colour to start from.
     */
    private void animationImageColorChange(ImageView image,
                                           int fromColor, int toColor, int delay) {
        int fromColorInt = ContextCompat.getColor(mDialog.getContext(), fromColor);
        int toColorInt = ContextCompat.getColor(mDialog.getContext(), toColor);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                fromColorInt, toColorInt);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setStartDelay(delay);
        colorAnimation.setDuration(750);
        colorAnimation.addUpdateListener(valueAnimator ->
                image.setColorFilter(new PorterDuffColorFilter((Integer) valueAnimator.getAnimatedValue(),
                        PorterDuff.Mode.SRC_ATOP)));
        numOfAnimationsRunning++;
        colorAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                image.setTag(toColor);
                numOfAnimationsRunning--;
            }
        });
        colorAnimation.start();
    }

    /**
     * Reads the guideline's current percent from its ConstraintLayout params.
     */
    private float getGuidelinePercent(Guideline guideline) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                guideline.getLayoutParams();

        return params.guidePercent;
    }

    private boolean isStarsAnimationRunning() {
        return numOfAnimationsRunning != 0;
    }

    private void showSingleButtonLayout() {
        twoButtonsLayout.setVisibility(View.GONE);
        oneButtonLayout.setVisibility(View.VISIBLE);
    }

    private void showTwoButtonsLayout() {
        oneButtonLayout.setVisibility(View.GONE);
        twoButtonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds a single listener, replaced on each call. Every use checks for null, so no listener is
     * needed.
     */
    public void addListener(RateUsListener listener) {
        mListener = listener;
    }

    public interface RateUsListener {
        void sendFeedbackClicked();

        void rateClicked();

        void notNowClicked();

        void neverAskAgainClicked();
    }

    /**
     * Screen states of the dialog body. WriteFeedbackExpand is entered only by tapping the
     * feedback field.
     */
    private enum State {
        Init,
        GoodRating,
        BadRating,
        WriteFeedback,
        WriteFeedbackExpand
    }
}
