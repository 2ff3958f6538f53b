package com.solledex.wallahamal.presentation.custom.widgets.imageviewer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.listeners.OnImageChangeListener;
import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.loader.ImageLoader;

import java.util.List;

/**
 * Full-screen gallery dialog: the images are paged sideways, the overlay view lies on top of them,
 * a pinch zooms the current image and a vertical drag past a quarter of the height dismisses.
 */
public class WallaImageViewer<T> {

    private static final float MAX_ZOOM = 3f;

    private final Builder<T> mBuilder;
    private final Dialog mDialog;

    protected WallaImageViewer(Builder<T> builder) {
        mBuilder = builder;

        ViewPager pager = new ViewPager(builder.mContext);
        pager.setAdapter(new ImagesPagerAdapter());
        pager.setCurrentItem(builder.mStartPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages left behind go back to their unzoomed size.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    ((ZoomableImageView) pager.getChildAt(i)).resetZoom();
                }
                if (builder.mImageChangeListener != null) {
                    builder.mImageChangeListener.onImageChange(position);
                }
            }
        });

        SwipeToDismissLayout root = new SwipeToDismissLayout(builder.mContext, pager);
        root.setBackgroundColor(builder.mBackgroundColor);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.mOverlayView != null) {
            root.addView(builder.mOverlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mDialog = new Dialog(builder.mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(root);
        if (builder.mShouldStatusBarHide && mDialog.getWindow() != null) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBuilder.mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomableImageView imageView = new ZoomableImageView(container.getContext(), mBuilder.mIsZoomingAllowed);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBuilder.mImageLoader.loadImage(imageView, mBuilder.mImages.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pinch zooms the view itself between 1x and MAX_ZOOM, and a zoomed image follows the finger.
     * While zoomed, the parents are kept from taking the touches (no paging, no dismiss drag).
     */
    private static class ZoomableImageView extends ImageView {

        private final ScaleGestureDetector mScaleDetector;
        private final boolean mIsZoomEnabled;
        private float mLastX;
        private float mLastY;

        ZoomableImageView(Context context, boolean zoomEnabled) {
            super(context);
            mIsZoomEnabled = zoomEnabled;
            setScaleType(ScaleType.FIT_CENTER);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_ZOOM));
                    setScaleX(scale);
                    setScaleY(scale);
                    if (scale == 1f) {
                        resetZoom();
                    }
                    return true;
                }
            });
        }

        boolean isZoomed() {
            return getScaleX() > 1f;
        }

        void resetZoom() {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationX(0f);
            setTranslationY(0f);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mIsZoomEnabled) {
                return super.onTouchEvent(event);
            }
            mScaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && !mScaleDetector.isInProgress()) {
                // The image may move until its scaled edges reach the view's edges.
                float maxX = getWidth() * (getScaleX() - 1f) / 2f;
                float maxY = getHeight() * (getScaleY() - 1f) / 2f;
                setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + event.getRawX() - mLastX, maxX)));
                setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + event.getRawY() - mLastY, maxY)));
            }
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
            return true;
        }
    }

    /**
     * Takes vertical drags that start on an unzoomed image: the pager follows the finger and the
     * background fades; released past a quarter of the height, the viewer is dismissed.
     */
    private class SwipeToDismissLayout extends FrameLayout {

        private final ViewPager mPager;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private boolean mIsDragging;

        SwipeToDismissLayout(Context context, ViewPager pager) {
            super(context);
            mPager = pager;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mBuilder.mIsSwipeToDismissAllowed) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mIsDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    mIsDragging = ev.getPointerCount() == 1 && !isCurrentImageZoomed()
                            && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx);
                    break;
            }
            return mIsDragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            float dy = ev.getRawY() - mDownY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mPager.setTranslationY(dy);
                    getBackground().setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(dy) / getHeight())));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 4f) {
                        dismiss();
                    } else {
                        mPager.animate().translationY(0f).start();
                        getBackground().setAlpha(255);
                    }
                    break;
            }
            return true;
        }

        private boolean isCurrentImageZoomed() {
            for (int i = 0; i < mPager.getChildCount(); i++) {
                ZoomableImageView child = (ZoomableImageView) mPager.getChildAt(i);
                if (child.isZoomed()) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Builder<T> {

        private final Context mContext;
        private final List<T> mImages;
        private final ImageLoader<T> mImageLoader;
        private int mBackgroundColor;
        private int mStartPosition;
        private View mOverlayView;
        private boolean mShouldStatusBarHide = true;
        private boolean mIsZoomingAllowed = true;
        private boolean mIsSwipeToDismissAllowed = true;
        private OnImageChangeListener mImageChangeListener;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            mContext = context;
            mImages = images;
            mImageLoader = imageLoader;
        }

        public Builder<T> withOverlayView(View overlayView) {
            mOverlayView = overlayView;
            return this;
        }

        public Builder<T> withBackgroundColorResource(@ColorRes int colorRes) {
            mBackgroundColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean shouldHide) {
            mShouldStatusBarHide = shouldHide;
            return this;
        }

        public Builder<T> withStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        public Builder<T> allowZooming(boolean allowed) {
            mIsZoomingAllowed = allowed;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allowed) {
            mIsSwipeToDismissAllowed = allowed;
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener imageChangeListener) {
            mImageChangeListener = imageChangeListener;
            return this;
        }

        public WallaImageViewer<T> build() {
            return new WallaImageViewer<>(this);
        }
    }
}
