/*
 * Frame layout with at most two children that swaps between them, either at once or with a 3D
 * flip. startAnimation runs a FlipAnimator that rotates the whole layout through 180 degrees about
 * its centre, on an axis chosen by direction. At the halfway point it calls toggleView once to
 * swap which child is visible. When the animation ends, any stored TagFlipEvent is told, and
 * direction is reversed so the next flip turns back the other way. reset and toggleView change
 * visibility without animating.
 */
package com.solledex.wallahamal.presentation.custom.widgets.flip_layout;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Flipping frame for two views
 */
public class FlipLayout extends FrameLayout implements Animation.AnimationListener {

    // constants

    private static final Interpolator fDefaultInterpolator;
    /**
     * Duration of every flip run by the shared FlipAnimator.
     */
    public final static int ANIM_DURATION_MILLIS = 1000;

    // private members
    private FlipAnimator            animator;
    /**
     * Set only by toggleDown and never cleared, so later flips in any direction still notify it
     * when they end.
     */
    private TagFlipEvent            flipEvent;
    private View                    firstView;
    private View                    secondView;
    /**
     * True while toggleView has left the second child showing; reset sets it back to false.
     */
    private boolean                 isFlipped;
    private Direction               direction;

    private enum Direction {
        LEFT, RIGHT, UP, DOWN
    }

    // init default interpolator
    static {
        fDefaultInterpolator = new DecelerateInterpolator();
    }

    // constructors

    public FlipLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FlipLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipLayout(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        animator = new FlipAnimator();
        animator.setAnimationListener(this);
        animator.setInterpolator(fDefaultInterpolator);
        animator.setDuration(ANIM_DURATION_MILLIS);
        // A fresh layout starts with DOWN, while reset chooses UP.
        direction = Direction.DOWN;
    }

    /**
     * Drops the given view back to translationY 0 over 1.5 seconds; the second setInterpolator
     * replaces the first, so the bounce curve is the one used.
     */
    public void animateTagFall(View v, Animator.AnimatorListener listener) {
        v.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator())
                .setInterpolator(new BounceInterpolator())
                .setDuration(1500L)
                .setListener(listener).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // More than two children throws; fewer leaves firstView or secondView null, because
        // getChildAt returns null past the last child.
        if (getChildCount() > 2) {
            throw new IllegalStateException("FlipLayout can host only two direct children");
        }

        firstView = getChildAt(0);
        secondView = getChildAt(1);
    }

    public View getFirstView() {
        return firstView;
    }

    public View getSecondView() {
        return secondView;
    }

    public void toggleView() {
        // With a missing child nothing is swapped and isFlipped is left as it was.
        if (firstView == null || secondView == null) return;
        if (isFlipped) {
            firstView.setVisibility(VISIBLE);
            secondView.setVisibility(GONE);
        } else {
            firstView.setVisibility(GONE);
            secondView.setVisibility(VISIBLE);
        }

        isFlipped = !isFlipped;
    }

    public void reset() {
        isFlipped = false;
        direction = Direction.UP;

        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(GONE);
    }

    public void toggleDown(TagFlipEvent tagFlipEvent) {
        this.flipEvent = tagFlipEvent;
        this.direction = Direction.DOWN;
        startAnimation();
    }

    /**
     * Sets LEFT, which onAnimationEnd turns into RIGHT, so the next flip rotates back the other
     * way.
     */
    public void toggleLeft(boolean dismissUpDown) {
        this.direction = Direction.LEFT;
        startAnimation();
    }

    public Direction getDirection() {
        return direction;
    }

    public void startAnimation() {
        // Clears the swap flag so this run can swap the children once at its midpoint.
        animator.setVisibilitySwapped();
        startAnimation(animator);
    }

    public interface TagFlipEvent {
        void endAnimation();
    }

    // animation listener
    @Override
    public void onAnimationEnd(final Animation animation) {

        if(flipEvent != null)
            flipEvent.endAnimation();

        // Reverses the axis direction, e.g. after a DOWN flip the next startAnimation rotates UP;
        // the flip event above is notified first.
        if (direction == Direction.UP) direction = Direction.DOWN;
        else if (direction == Direction.DOWN) direction = Direction.UP;
        else if (direction == Direction.LEFT) direction = Direction.RIGHT;
        else if (direction == Direction.RIGHT) direction = Direction.LEFT;

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    // animator for flipping
    private class FlipAnimator extends Animation {

        // depth of the camera translation during the flip
        private static final float EXPERIMENTAL_VALUE = 50;

        private Camera camera;
        private float centerX;
        private float centerY;
        private boolean visibilitySwapped;

        FlipAnimator() {
            // Keeps the last frame applied; at time 1 the angle works out to 0 degrees, so the
            // layout rests flat.
            setFillAfter(true);
        }

        void setVisibilitySwapped() {
            visibilitySwapped = false;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Integer division truncates the centre, e.g. a width of 101 gives 50.
            centerX = width / 2;
            centerY = height / 2;
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // degrees equals 180 times the time, e.g. 0.25 gives 45 degrees.
            double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);

            if (direction == Direction.UP || direction == Direction.LEFT)
                degrees = -degrees;

            // In the second half the angle is shifted by 180 so the newly shown child faces
            // forward: for DOWN it runs from -90 at time 0.5 back to 0 at time 1, and for UP from
            // 90 back to 0.
            if (interpolatedTime >= 0.5f) {
                switch (direction) {
                    case UP:
                    case LEFT:
                        degrees += 180f;
                        break;
                    case DOWN:
                    case RIGHT:
                        degrees -= 180f;
                        break;
                }
                // The flag stops later frames of the same run from swapping the children back.
                if (!visibilitySwapped) {
                    toggleView();
                    visibilitySwapped = true;
                }
            }
            final Matrix matrix = t.getMatrix();
            camera.save();

            // The depth offset is 0 at the start and end of the flip and peaks at 50 at the
            // midpoint, following sin(pi * time).
            camera.translate(0.0f, 0.0f, (float) (EXPERIMENTAL_VALUE * Math.sin(radians)));

            // UP and DOWN turn the layout about the horizontal X axis; LEFT and RIGHT turn it
            // about the vertical Y axis.
            switch (direction) {
                case UP:
                case DOWN:
                    camera.rotateX(degrees);
                    camera.rotateY(0.0f);
                    break;
                case LEFT:
                case RIGHT:
                    camera.rotateY(degrees);
                    camera.rotateX(0.0f);
                    break;
            }

            camera.rotateZ(0.0f);

            camera.getMatrix(matrix);
            // The Camera is reused for every frame, so its state is restored to keep rotations
            // from adding up.
            camera.restore();
            // Shifting by the centre before and after the camera matrix makes the rotation pivot
            // on the middle of the layout rather than its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            // move 3d transitions to center
            matrix.postTranslate(centerX, centerY);
        }
    }
}
