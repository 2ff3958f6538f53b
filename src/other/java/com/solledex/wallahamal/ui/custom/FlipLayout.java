/*
 * Hosts up to two child views and flips between them with a 3D rotation, with the first child on
 * the front and the second behind. startAnimation runs a FlipAnimator on the layout itself. When
 * the animation passes its midpoint, the animator calls toggleView, which swaps the visible child,
 * so the rotation appears to continue onto the other face. The direction field is shared by the
 * layout and the animator: it picks the rotation axis and sign, and onAnimationEnd turns it to its
 * opposite so the next flip plays back the other way. A TagFlipEvent given to toggleDown is told
 * when flips end.
 */
package com.solledex.wallahamal.ui.custom;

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
 * Layout to perform flipping between two specified components.
 * <p>
 * The components must be direct children of this layout. During animation they
 * are flipped around the X or Y axis, depending on the direction.
 */
public class FlipLayout extends FrameLayout implements Animation.AnimationListener {

    public static final int ANIM_DURATION_MILLIS = 1000;
    private static final Interpolator fDefaultInterpolator = new DecelerateInterpolator();
    private View firstView;
    private View secondView;
    private FlipAnimator animator;
    /**
     * True while the second child is the visible one; toggleView inverts it and reset clears it.
     */
    private boolean isFlipped;
    private Direction direction;
    /**
     * Kept after the flip it was given for, so it is also notified at the end of later flips until
     * the next toggleDown replaces it.
     */
    private TagFlipEvent flipEvent;

    public FlipLayout(final Context context, final AttributeSet attrs,
                      final int defaultStyle) {
        super(context, attrs, defaultStyle);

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

    private void init(Context context) {
        animator = new FlipAnimator();
        animator.setAnimationListener(this);
        animator.setInterpolator(fDefaultInterpolator);
        animator.setDuration(ANIM_DURATION_MILLIS);
        direction = Direction.DOWN;
    }

    public void animateTagFall(View view, Animator.AnimatorListener listener) {
        // Moves the view from its current translationY back to 0 over 1500 ms, bouncing at the
        // end, and reports progress to the given listener.
        view.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator())
                .setInterpolator(new BounceInterpolator()).setDuration(1500).setListener(listener).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // More than two children fails here; with fewer, getChildAt returns null for a missing
        // index and toggleView then does nothing.
        if (getChildCount() > 2) {
            throw new IllegalStateException(
                    "FlipLayout can host only two direct children");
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

    /**
     * Toggle the views. Visibility of the views is switched during execution.
     */
    public void toggleView() {
        if (firstView != null && secondView != null) {
            // Shows whichever child was hidden and hides the other with GONE, so the hidden child
            // takes no space.
            if (this.isFlipped) {
                this.firstView.setVisibility(VISIBLE);
                this.secondView.setVisibility(GONE);
            } else {
                this.firstView.setVisibility(GONE);
                this.secondView.setVisibility(VISIBLE);
            }

            this.isFlipped = !this.isFlipped;
        }
    }

    public void reset() {
        this.isFlipped = false;
        // With UP set, a startAnimation straight after reset rotates with the opposite sign to a
        // toggleDown flip.
        direction = Direction.UP;
        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(GONE);
    }

    public void toggleDown(TagFlipEvent event) {
        flipEvent = event;
        direction = Direction.DOWN;
        startAnimation();
    }

    public void toggleLeft(boolean swipe) {

        direction = Direction.LEFT;
        startAnimation();
    }

    public Direction getDirection() {
        return direction;
    }

    public void startAnimation() {
        // Clears the animator's swap flag so the midpoint visibility toggle can run again for this
        // run.
        animator.setVisibilitySwapped();
        startAnimation(animator);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (flipEvent != null) {
            flipEvent.endAnimation();
        }

        // Reversing here makes the next flip rotate back; for example, a DOWN flip is followed by
        // an UP one.
        if (direction == Direction.UP) direction = Direction.DOWN;
        else if (direction == Direction.DOWN) direction = Direction.UP;
        else if (direction == Direction.LEFT) direction = Direction.RIGHT;
        else if (direction == Direction.RIGHT) direction = Direction.LEFT;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public interface TagFlipEvent {
        void endAnimation();
    }

    private enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }

    /**
     * An animation that rotates the view on the X or Y axis, depending on the direction.
     * This animation also adds a translation on the Z axis (depth) to improve the effect.
     */
    private class FlipAnimator extends Animation {

        private static final float EXPERIMENTAL_VALUE = 50.0f;
        private Camera camera;
        private float centerX;
        private float centerY;
        private boolean visibilitySwapped;

        FlipAnimator() {
            // Keeps the last frame's transformation; at time 1 that is a zero-degree rotation with
            // no depth, so the view rests unrotated.
            setFillAfter(true);
        }

        void setVisibilitySwapped() {
            visibilitySwapped = false;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Integer halves of the view size, used as the pivot of the rotation.
            this.centerX = (float) (width / 2);
            this.centerY = (float) (height / 2);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final double radians = Math.PI * interpolatedTime;
            // The angle grows linearly from 0 to 180 degrees over the run; UP and LEFT use the
            // negative sign.
            float degrees = (float) (180.0 * radians / Math.PI);
            if (direction == Direction.UP || direction == Direction.LEFT) degrees = -degrees;

            // From the midpoint on, the angle is shifted by 180 so the newly shown child comes in
            // from edge-on instead of appearing mirrored. For DOWN at time 0.75, 135 becomes -45
            // and reaches 0 at the end; for UP, -135 becomes 45.
            if (interpolatedTime >= 0.5f) {
                switch (direction) {
                    case UP:
                    case LEFT:
                        degrees += 180.0f;
                        break;
                    case DOWN:
                    case RIGHT:
                        degrees -= 180.0f;
                        break;
                }
                // Toggles once per run even though this method runs for every frame past the
                // midpoint.
                if (!visibilitySwapped) {
                    toggleView();
                    visibilitySwapped = true;
                }
            }
            final Matrix matrix = t.getMatrix();
            camera.save();
            // Pushes the view back along Z by up to 50 units: the sine is 0 at both ends and 1 at
            // the midpoint, where the view is edge-on.
            camera.translate(0.0f, 0.0f, (float) (EXPERIMENTAL_VALUE * Math.sin(radians)));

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
            camera.restore();
            // Moving the pivot to the origin before the camera transform and back after it makes
            // the rotation turn about the view's centre rather than its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
