/*
 * Binds a row for a city the user picked: it shows the city name, themes the row from the hosting
 * application and reports taps on the remove icon to the listener given at construction.
 */
package com.solledex.pikudaoref.ui.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.utils.UiUtil;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;

public class PikudAorefUserPickHolder extends RecyclerView.ViewHolder {

    /**
     * May be null, and remove taps are then ignored.
     */
    private PikudAorefUserPickActions mListener;

    //Views
    private LinearLayout mRootView;
    private ImageView mRemoveButton;
    private TextView mCityName;
    /**
     * Updated on each bind; the click handler reads this field, so a recycled row reports the pick
     * it currently shows.
     */
    private PikudAorefSearchItem mUserPick;

    public PikudAorefUserPickHolder(View itemView, PikudAorefUserPickActions listener) {
        super(itemView);

        //Set action listener
        mListener = listener;

        //Get views
        mRootView = (LinearLayout) itemView.findViewById(R.id.pikud_user_pick_root);
        mCityName = (TextView) itemView.findViewById(R.id.pikud_aoref_pick_city_name);
        mRemoveButton = (ImageView) itemView.findViewById(R.id.pikud_aoref_pick_remove_button);
    }

    public void bind(PikudAorefSearchItem userPick) {
        mUserPick = userPick;
        setTheme();

        //Set pick name
        mCityName.setText(userPick.getCityName());
        mRemoveButton.setOnClickListener(view -> {
            //Dispatch remove listener
            if (mListener != null) {
                mListener.onRemovePickClicked(mUserPick);
            }
        });
    }

    /**
     * Set theme parameters to views
     */
    private void setTheme() {
        // Only NEWS changes the font; the remove icon is tinted with the hosting app's primary
        // color.
        mCityName.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor());
        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                mCityName.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_bold));
                break;
        }
        mRemoveButton.setImageDrawable(UiUtil.getTintedDrawable(itemView.getContext(), R.drawable.svg_remove, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor()));
        mRootView.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getHoldersBackgroundColor());
    }

    /**
     * Callback the holder calls with the bound pick when the remove icon is tapped.
     */
    public interface PikudAorefUserPickActions {
        void onRemovePickClicked(PikudAorefSearchItem picker);
    }
}
