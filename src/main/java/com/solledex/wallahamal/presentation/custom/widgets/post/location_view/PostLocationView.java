/*
 * A text view that, once given a location, shows a fixed label with a place icon on its right
 * side. It lays itself out wrap-sized, right-aligned, with a small bottom margin inside a
 * LinearLayout parent.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.location_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.PostLocation;

public class PostLocationView extends AppCompatTextView {
    private PostLocation mLocation;

    public PostLocationView(Context context) {
        super(context);
    }

    public PostLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The location is only stored here; the text, icon and layout come out the same for any value,
     * null included. Both the padding and the margin are raw pixels, since these setters take
     * pixels. The new LinearLayout.LayoutParams replace any set before, so layout attributes from
     * XML are lost on each call.
     */
    public void setLocation(PostLocation departmentLocation) {
        mLocation = departmentLocation;

        Drawable drawableIcon = AppCompatResources.getDrawable(getContext(), R.drawable.svg_place_icon);
        setText(getResources().getString(R.string.show_location));
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(15);

        setCompoundDrawablesWithIntrinsicBounds(null, null,drawableIcon, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(0,0,0,10);
        setLayoutParams(layoutParams);
    }
}
