/*
 * Text view that shows the "show location" string resource with a place icon on its right and
 * keeps the given PostLocation. The constructors apply no styling, so setLocation supplies the
 * text, the icon, the gravity and the layout params.
 */
package com.solledex.wallahamal.ui.custom;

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

    public void setLocation(PostLocation location) {
        mLocation = location;
        Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.svg_place_icon);

        this.setText(getResources().getString(R.string.show_location));

        // Set paddings and layout
        this.setGravity(Gravity.CENTER_VERTICAL);
        // This padding and the margins below are raw pixel values, not dp, so their size on screen
        // varies with screen density.
        this.setCompoundDrawablePadding(15);
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);

        // Set layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.RIGHT;
        params.setMargins(0, 0, 0, 10);

        this.setLayoutParams(params);

    }

}
