/*
 * A rounded badge that counts new comments as "+N" and fades in on the first update. It starts
 * invisible, and each updateCounter call writes the current count, advances it, and fades the view
 * in if it is still hidden. hide either clears the badge at once or fades it out after a short
 * pause, and both paths reset the count so the next update shows "+1" again.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

import java.util.Locale;

public class AddNewCommentsButton extends LinearLayout {

    private final String COUNTER_FORMAT = "+%d";
    /**
     * In milliseconds; used both as the fade length and as the pause before a delayed hide.
     */
    private final int ANIMATION_DURATION = 300;

    @BindView(R.id.comments_counter)
    TextView mCommentsCounter;

    /**
     * The number the next updateCounter call will show.
     */
    private int mCounter = 1;

    public AddNewCommentsButton(Context context) {
        super(context);
        init();
    }

    public AddNewCommentsButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddNewCommentsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.comments_add_new_btn, this);
        ButterKnife.bind(this, view);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_background_red));
        setVisibility(View.INVISIBLE);
    }

    public void updateCounter() {
        // Post-increment: the first call shows "+1" and leaves the counter at 2, and the next call
        // shows "+2".
        mCommentsCounter.setText(String.format(Locale.getDefault(), COUNTER_FORMAT, mCounter++));
        // The fade-in only starts from the hidden state, so repeated updates while visible just
        // change the text.
        if (getVisibility() == View.INVISIBLE) {
            show();
        }
    }

    private void show() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set visible as the fade starts so the animation is drawn.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        startAnimation(animation);
    }

    public void hide(final boolean delay) {
        if (delay) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            // The fade waits 300 ms and then runs for 300 ms, so the view disappears and the
            // counter resets about 600 ms after the call.
            animation.setStartOffset(ANIMATION_DURATION);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                    mCounter = 1;
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationStart(Animation animation) { }
            });
            startAnimation(animation);
        } else {
            setVisibility(INVISIBLE);
            mCounter = 1;
        }
    }
}
