/*
 * Recolors the switch's thumb and track every time its drawable state changes, such as on a
 * toggle. It picks one fixed color pair when the switch is checked and another when it is
 * unchecked. Both constructors fill the four color fields that drawableStateChanged reads.
 */
package com.solledex.wallahamal.presentation.custom.custom_color_switch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class CustomColorSwitch extends SwitchCompat {
    protected int toggleOnColor;
    protected int toggleOffColor;
    protected int bgOnColor;
    protected int bgOffColor;

    public CustomColorSwitch(Context context) {
        super(context);
        setColors();
    }

    public CustomColorSwitch(Context context, AttributeSet attrs){
        super(context, attrs);
        setColors();
    }

    /**
     * The colors are parsed once per instance. The fields are protected, so a subclass can
     * overwrite them after construction.
     */
    private void setColors(){
        toggleOnColor = Color.parseColor("#c81920");
        toggleOffColor = Color.parseColor("#cccccc");
        bgOnColor = Color.parseColor("#f18e91");
        bgOffColor = Color.parseColor("#8c8c8c");
    }

    @Override
    protected void drawableStateChanged() {
        // The superclass updates the drawable states first, so the tint set below is the last one
        // applied on each state change.
        super.drawableStateChanged();

        // The checked state is read on every call, so the color pair always matches the current
        // state.
        if(this.isChecked()){
            DrawableCompat.setTint(this.getThumbDrawable(), toggleOnColor);
            DrawableCompat.setTint(this.getTrackDrawable(), bgOnColor);
        } else {
            DrawableCompat.setTint(this.getThumbDrawable(), toggleOffColor);
            DrawableCompat.setTint(this.getTrackDrawable(), bgOffColor);
        }

        // Asks for a new layout pass and a redraw so the new tint appears.
        requestLayout();
        invalidate();
    }
}
