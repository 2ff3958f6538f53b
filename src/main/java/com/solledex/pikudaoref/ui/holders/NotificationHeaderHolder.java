/*
 * Binds a section header's text and styles it by the hosting application and by whether the list
 * sits in the on-boarding dialog.
 */
package com.solledex.pikudaoref.ui.holders;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.pikudaoref.HostingApplication;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;

public class NotificationHeaderHolder extends RecyclerView.ViewHolder {

    private TextView headerTextView;
    private boolean isOnBoardingDialog;

    public NotificationHeaderHolder(View view, boolean isOnBoardingDialog) {
        super(view);
        headerTextView = (TextView) view.findViewById(R.id.notification_header_text);
        this.isOnBoardingDialog = isOnBoardingDialog;
    }

    public void bind(String header) {
        headerTextView.setText(header);
        // In the dialog only the typeface changes: the regular font for NEWS, otherwise the
        // default typeface at normal weight, and the layout's own text color stays.
        if (isOnBoardingDialog) {
            if(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication() == HostingApplication.NEWS) {
                headerTextView.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_regular));
            } else {
                headerTextView.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // Outside the dialog the header takes the hosting app's header color, and NEWS headers
            // switch to the bold font while other apps keep the layout's typeface.
            headerTextView.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getHeadersColor());
            if(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication() == HostingApplication.NEWS) {
                headerTextView.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_bold));
            }
        }
    }
}
