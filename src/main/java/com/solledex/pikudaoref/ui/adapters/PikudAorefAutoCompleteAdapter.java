/*
 * Supplies city suggestions to an autocomplete text field from a list of PikudAorefSearchItem rows
 * that the caller replaces as a whole through setData. Each row is inflated from a fixed layout
 * and shows the item's city name. Its background color, its text color and, for the NEWS hosting
 * application, its font come from the hosting application, reached through the PikudAorefModule
 * singleton. The filter it hands out does no matching: it yields empty results and publishes
 * nothing, so the rows change only through setData, and the filter only turns a picked item back
 * into its city name.
 */
package com.solledex.pikudaoref.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;

import java.util.ArrayList;
import java.util.List;

public class PikudAorefAutoCompleteAdapter extends ArrayAdapter<PikudAorefSearchItem> {

    @NonNull private LayoutInflater mLayoutInflater;

    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // The cast assumes every result is a PikudAorefSearchItem; the returned city name is
            // the text the autocomplete field shows once a suggestion is picked.
            return ((PikudAorefSearchItem) resultValue).getCityName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty FilterResults has a count of 0, and publishResults ignores it, so typing
            // never changes the adapter's rows.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    };

    public PikudAorefAutoCompleteAdapter(@NonNull Context context) {
        // Resource id 0 is passed because getView inflates its own layout. The adapter gets its
        // own growable ArrayList so that clear and addAll in setData can change it.
        super(context, 0, new ArrayList<PikudAorefSearchItem>());
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces all rows with the given items, in the order given.
     */
    public void setData(List<PikudAorefSearchItem> items) {
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // A recycled row is reused, and its text and colors are set again below, so it does not
        // keep the values of the item it showed before.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.view_holder_pikud_autocomplete, null);
        }

        LinearLayout root = view.findViewById(R.id.autocomplete_item_root);
        TextView textView = view.findViewById(R.id.text);

        PikudAorefSearchItem searchItem = getItem(position);
        textView.setText(searchItem.getCityName());

        // From API 21 the row background must be a RippleDrawable whose first layer is a
        // GradientDrawable. Below API 21 it must be a StateListDrawable whose first child is the
        // GradientDrawable. Any other background makes a cast throw ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable rippleDrawable = (RippleDrawable) root.getBackground();
            GradientDrawable drawable =
                (GradientDrawable) rippleDrawable.findDrawableByLayerId(rippleDrawable.getId(0));
            drawable.setColor(
                PikudAorefModule.getInstance()
                .getInternal()
                .getDependencies()
                .getHostingApplication()
                .getHoldersBackgroundColor());
        } else {
            StateListDrawable stateListDrawable = (StateListDrawable) root.getBackground();
            DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();
            GradientDrawable gradientDrawable = (GradientDrawable) children[0];

            gradientDrawable.setColor(
                PikudAorefModule.getInstance()
                .getInternal()
                .getDependencies()
                .getHostingApplication()
                .getHoldersBackgroundColor());
        }

        // The switch uses the hosting application value as an enum. Only NEWS gets the custom
        // font, and every other value keeps the layout's typeface.
        switch (PikudAorefModule.getInstance()
                .getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                textView.setTypeface(ResourcesCompat.getFont(getContext(),
                    R.font.almoni_dl_aaa_regular));
                break;
        }
        textView.setTextColor(
                PikudAorefModule.getInstance()
                        .getInternal()
                        .getDependencies()
                        .getHostingApplication()
                        .getTextColor());
        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Works the same as getItem, so a position outside 0 to getCount() - 1 throws.
     */
    public PikudAorefSearchItem getDataAtIndex(int position) {
        return getItem(position);
    }
}
