/*
 * Writer row of a post: an avatar, a styled name and type line, the post time, a dropdown menu
 * button and a verified badge. The constructors inflate and bind at once. One of four init methods
 * then fills the row for its case: a Pikud post with white text and no menu, a regular post, a
 * pinned post showing only its sorting date, or a post being composed showing the current time.
 * The regular, pinned and composing cases share setWriter, which colours and orders the name and
 * type by writer type and by text direction.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PostWriterView extends RelativeLayout {
    @BindView(R.id.dropdown_menu_button)
    ImageView mDropdownMenuButton;
    @BindView(R.id.writer_image)
    CircleImageView mWriterImage;
    @BindView(R.id.writer_details)
    TextView mWriterDetails;
    @BindView(R.id.post_time)
    TextView mPostTime;
    @BindView(R.id.verified_image)
    CircleImageView verifiedImage;


    public PostWriterView(Context context) {
        super(context);
        init();
    }

    public PostWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostWriterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View parent = inflate(getContext(), R.layout.posts_list_writer_item, this);
        ButterKnife.bind(this, parent);
    }

    /**
     * Skips setWriter: it shows only the bold white name and hides the menu and the badge. It
     * reads the writer directly, so the post must carry a non-null writer.
     */
    public void initForPikudPost(Post post) {
        Writer writer = post.getWriter();
        mDropdownMenuButton.setVisibility(GONE);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.avatar_red);

        Glide.with(getContext()).load(writer.getImage()).apply(options).into(mWriterImage);
        mPostTime.setText(getPostTime(post.timestamp));
        mPostTime.setTextColor(Color.WHITE);

        SpannableString name = new SpannableString(writer.getName());
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, writer.getName().length(), 0);

        verifiedImage.setVisibility(GONE);
        setTextColor(name, R.color.white, 0, writer.getName().length());

        mWriterDetails.setText(name);

    }

    public void initForPost(Post post, PostViewHolder.PostActionsListener listener, boolean isGallery) {
        mPostTime.setText(getPostTime(post.timestamp));
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        setWriter(post.getWriter());
        setDropDownMenu(post, listener);
        // Must come after setDropDownMenu, which always makes the button visible; gallery rows
        // then hide it again.
        mDropdownMenuButton.setVisibility(isGallery ? GONE : VISIBLE);
    }

    public void initForPinnedPost(Post post, PostViewHolder.PostActionsListener listener, boolean isGallery, long sortingDate) {
        // Shows the sorting date as day.month.two-digit year, with no time and no relative span,
        // instead of the post's own timestamp.
        mPostTime.setText(getPinnedPostPostTime(sortingDate));
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        setWriter(post.getWriter());
        setDropDownMenu(post, listener);
        mDropdownMenuButton.setVisibility(isGallery ? GONE : VISIBLE);
    }

    public void initForSendPost(Writer writer) {
        // There is no post yet, so the time shown is the current time and no menu listener is
        // attached.
        mPostTime.setText(DateAndTimeUtil.Companion.getCurrentTime());
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        mDropdownMenuButton.setVisibility(GONE);
        setWriter(writer);
    }

    private void setDropDownMenu(Post post, PostViewHolder.PostActionsListener listener) {

        mDropdownMenuButton.setVisibility(VISIBLE);

        mDropdownMenuButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemClicked(post, mDropdownMenuButton);
            }
        });
    }

    /**
     * A null writer leaves the avatar and the details text as they were; on a reused view that is
     * the previous writer's data.
     */
    private void setWriter(Writer writer) {
        if (writer == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.drawable.avatar_red);
        Glide.with(getContext()).load(writer.getImage()).apply(options).into(mWriterImage);

        SpannableString spannableWriterName = new SpannableString(writer.getName());
        spannableWriterName.setSpan(new StyleSpan(Typeface.BOLD), 0, writer.getName().length(), 0);

        SpannableString spannableWriterType = new SpannableString(writer.getTypeDisplay());

        try {

            // Type 2 shows the name alone in systemText. Type 1 colours the name and type in
            // systemText, and type 0 colours both red. Type 3 shows the verified badge with the
            // red name alone. Types 2 and 3 return early. Types 0 and 1, and any other type, go on
            // to join name and type; other types stay uncoloured and leave the badge visibility
            // unchanged.
            switch (writer.getType()) {

                case 2:
                    verifiedImage.setVisibility(GONE);
                    setTextColor(spannableWriterName, R.color.systemText, 0, writer.getName().length());
                    mWriterDetails.setText(spannableWriterName);
                    return;

                case 1:
                    verifiedImage.setVisibility(GONE);
                    setTextColor(spannableWriterName, R.color.systemText, 0, writer.getName().length());
                    setTextColor(spannableWriterType, R.color.systemText, 0, writer.getTypeDisplay().length());
                    break;

                case 0:
                    verifiedImage.setVisibility(GONE);
                    setTextColor(spannableWriterName, R.color.systemRedText, 0, writer.getName().length());
                    setTextColor(spannableWriterType, R.color.systemRedText, 0, writer.getTypeDisplay().length());
                    break;

                case 3:
                    verifiedImage.setVisibility(VISIBLE);
                    setTextColor(spannableWriterName, R.color.systemRedText, 0, writer.getName().length());
                    mWriterDetails.setText(spannableWriterName);
                    return;
            }


            boolean isTextRTL = UiUtil.checkRtl(writer.getName());
            // The separator is dropped when the type text is empty, so a writer with no type
            // display shows just the name.
            String separator = spannableWriterType.toString().isEmpty() ? "" : " / ";

            // When UiUtil.checkRtl reports the name as RTL, the name goes first. Otherwise a
            // left-to-right mark starts the text and the type comes before the name. For example,
            // type T and name N display as "T / N" after the mark.
            if (isTextRTL) {
                mWriterDetails.setText(spannableWriterName);
                mWriterDetails.append(separator);
                mWriterDetails.append(spannableWriterType);
            } else {
                mWriterDetails.setText("\u200E");
                mWriterDetails.append(spannableWriterType);
                mWriterDetails.append(separator);
                mWriterDetails.append(spannableWriterName);
            }


        } catch (Exception e) {
            // Any exception during styling falls back to plain, unstyled "name / type", which
            // keeps the separator even when the type is empty.
            mWriterDetails.setText(String.format("%s / %s", writer.getName(), writer.getTypeDisplay()));
        }

    }

    /**
     * date is in epoch milliseconds. A post from today at 09:30 shows "09:30 - " followed by the
     * relative span. An older post shows day.month.two-digit year, a comma, then the time.
     * Formatting uses the device's default time zone and locale.
     */
    private String getPostTime(long date) {
        SimpleDateFormat format;
        boolean isDateToday = DateUtils.isToday(date);
        if (isDateToday) {
            format = new SimpleDateFormat("HH:mm");
        } else {
            format = new SimpleDateFormat("dd.MM.yy, HH:mm");
        }
        return format.format(new Date(date)) + " - " + DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(date);
    }

    /**
     * color is a colour resource ID, resolved with ContextCompat against this view's context, not
     * an ARGB value.
     */
    private void setTextColor(SpannableString spannableTitle, int color, int start, int end) {
        spannableTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private String getPinnedPostPostTime(long date) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("dd.MM.yy");
        return format.format(new Date(date));
    }

}
