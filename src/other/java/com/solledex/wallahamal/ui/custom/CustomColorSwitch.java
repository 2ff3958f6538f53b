/*
 * A SwitchCompat whose thumb and track are tinted with fixed colors chosen by whether it is
 * checked. The four colors are parsed once at construction, and each drawable state change
 * reapplies the matching pair.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Switch to update the color to a custom color.
 * red: #c81920
 * light red: #f18e91
 * dark gray: #8c8c8c
 * light gray: #cccccc
 */
public class CustomColorSwitch extends SwitchCompat {
    protected int toggleOnColor;
    protected int toggleOffColor;
    protected int bgOnColor;
    protected int bgOffColor;

    public CustomColorSwitch(Context context) {
        super(context);
        setColors();
    }

    public CustomColorSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors();
    }

    private void setColors() {
        toggleOnColor = Color.parseColor("#c81920");
        toggleOffColor = Color.parseColor("#cccccc");

        bgOnColor = Color.parseColor("#f18e91");
        bgOffColor = Color.parseColor("#8c8c8c");
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isChecked()) {
            DrawableCompat.setTint(getThumbDrawable(), toggleOnColor);
            DrawableCompat.setTint(getTrackDrawable(), bgOnColor);
        } else {
            DrawableCompat.setTint(getThumbDrawable(), toggleOffColor);
            DrawableCompat.setTint(getTrackDrawable(), bgOffColor);
        }
        requestLayout();
        invalidate();
    }
}
