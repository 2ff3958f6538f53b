/*
 * A counter button that shows "+n" and fades in on the first update after it was hidden. Each
 * updateCounter call shows the current count and then advances it. hide either fades out after a
 * delay or hides at once, and both paths reset the count to 1. The counter text view is bound by
 * ButterKnife in init, before any update can use it.
 */
package com.solledex.wallahamal.presentation.custom.widgets.add_new_comment_button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

import java.util.Locale;

public class AddNewCommentsButton extends LinearLayout {

    @BindView(R.id.comments_counter)
    TextView mCommentsCounter;

    /**
     * Produces "+1", "+2" and so on from mCounter.
     */
    private final String COUNTER_FORMAT = "+%d";
    /**
     * Milliseconds. Used both as the fade length and as the delay before fading out.
     */
    private final int ANIMATION_DURATION = 300;

    /**
     * Starts at 1 so the first update shows "+1". Each hide path sets it back to 1.
     */
    private int mCounter = 1;

    public AddNewCommentsButton(Context context) {
        super(context);
        init();
    }

    public AddNewCommentsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddNewCommentsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout with this view as its parent, then binds mCommentsCounter so
        // updateCounter can use it.
        View view = inflate(getContext(), R.layout.comments_add_new_btn, this);
        ButterKnife.bind(this, view);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_background_red));
        // Starts invisible so that the first updateCounter call triggers the fade-in.
        setVisibility(INVISIBLE);
    }

    public void updateCounter() {
        // Post-increment shows the current value, then advances it. For example, after a hide
        // mCounter is 1, so the text becomes "+1" and mCounter becomes 2.
        mCommentsCounter.setText(String.format(Locale.getDefault(), COUNTER_FORMAT, mCounter++));
        // Only fades in while invisible. Further calls while visible change only the text.
        if (getVisibility() == INVISIBLE)
            show();
    }

    private void show() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Becomes visible when the animation starts, so the fade runs from alpha 0.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void hide(boolean smoothDisappear) {
        if (smoothDisappear) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            // With the 300 ms offset plus 300 ms duration, the view is hidden and the count reset
            // about 600 ms after the call.
            animation.setStartOffset(ANIMATION_DURATION);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                    mCounter = 1;
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            startAnimation(animation);
        } else {
            // The immediate path: no animation, same hidden state and count reset.
            setVisibility(INVISIBLE);
            mCounter = 1;
        }
    }
}
