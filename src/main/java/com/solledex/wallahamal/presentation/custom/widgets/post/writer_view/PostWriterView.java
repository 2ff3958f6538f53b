/*
 * Builds the header row of a post: writer avatar, writer name with an optional type label, a time
 * text and an optional dropdown menu button. The constructors inflate the row layout and bind the
 * child views, and one of the init methods must then be called to fill them. initForPost,
 * initForPinnedPost and initForSendPost share setWriter, which picks colors, the verified badge
 * and the name/type order from the writer's type and text direction. initForPikudPost fills the
 * same views itself, in white and with the name only. The time text comes from getPostTime,
 * getPinnedPostPostTime or the current time.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.writer_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PostWriterView extends RelativeLayout {
    @BindView(R.id.writer_image)
    CircleImageView mWriterImage;

    @BindView(R.id.verified_image)
    CircleImageView verifiedImage;

    @BindView(R.id.post_time)
    TextView mPostTime;

    @BindView(R.id.writer_details)
    TextView mWriterDetails;

    @BindView(R.id.dropdown_menu_button)
    ImageView mDropdownMenuButton;

    public PostWriterView(Context context) {
        super(context);
        init();
    }

    public PostWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostWriterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view has to come before ButterKnife.bind, because binding looks up
        // the five ids among the inflated children and fails if they are not there yet.
        View.inflate(getContext(), R.layout.posts_list_writer_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Unlike setWriter, this path does not check for a null writer. It shows only the bold name,
     * colored white, with no type label, no verified badge and no menu button.
     */
    public void initForPikudPost(final Post post){
        Writer writer = post.getWriter();

        mDropdownMenuButton.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.avatar_red);
        Glide.with(getContext())
                .load(writer.getImage())
                .apply(options)
                .into(mWriterImage);

        mPostTime.setText(getPostTime(post.timestamp));
        mPostTime.setTextColor(Color.WHITE);
        SpannableString writerName = new SpannableString(writer.getName());
        writerName.setSpan(new StyleSpan(Typeface.BOLD), 0, writer.getName().length(), 0);

        verifiedImage.setVisibility(View.GONE);
        setTextColor(writerName, R.color.white, 0, writer.getName().length());
        mWriterDetails.setText(writerName);
    }

    public void initForPost(final Post post, PostViewHolder.PostActionsListener postActionsListener, boolean isPostHeaderVisible) {
        mPostTime.setText(getPostTime(post.timestamp));
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        setWriter(post.getWriter());

        setDropDownMenu(post, postActionsListener);
        // setDropDownMenu always makes the button visible, so this line must run after it; it
        // hides the button again when the post header is visible.
        mDropdownMenuButton.setVisibility(isPostHeaderVisible ? View.GONE : View.VISIBLE);
    }

    public void initForPinnedPost(final Post post, PostViewHolder.PostActionsListener postActionsListener, boolean isPostHeaderVisible, long pinDate) {
        // Pinned posts show only the pin date as dd.MM.yy, not the post timestamp or a relative
        // time.
        mPostTime.setText(getPinnedPostPostTime(pinDate));
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        setWriter(post.getWriter());

        setDropDownMenu(post, postActionsListener);
        mDropdownMenuButton.setVisibility(isPostHeaderVisible ? View.GONE : View.VISIBLE);
    }

    public void initForSendPost(Writer writer) {
        mPostTime.setText(DateAndTimeUtil.Companion.getCurrentTime());
        mPostTime.setTextColor(getContext().getResources().getColor(R.color.systemGrayText));
        mDropdownMenuButton.setVisibility(View.GONE);

        setWriter(writer);
    }

    /**
     * The click lambda captures this post and listener. A null listener leaves the button
     * clickable, but clicks do nothing.
     */
    private void setDropDownMenu(Post post, PostViewHolder.PostActionsListener postActionsListener) {
        mDropdownMenuButton.setVisibility(View.VISIBLE);
        mDropdownMenuButton.setOnClickListener(view -> {
            if (postActionsListener != null) {
                postActionsListener.onMenuItemClicked(post, mDropdownMenuButton);
            }
        });
    }

    private void setWriter(Writer writer) {
        // A null writer returns before any view is touched, so the avatar, details text and badge
        // keep whatever they showed before.
        if (writer == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.drawable.avatar_red);
        Glide.with(getContext())
                .load(writer.getImage())
                .apply(options)
                .into(mWriterImage);

        SpannableString writerName = new SpannableString(writer.getName());
        writerName.setSpan(new StyleSpan(Typeface.BOLD), 0, writer.getName().length(), 0);
        SpannableString writerType = new SpannableString(writer.getTypeDisplay());
        String separator;

        try {
            // Types 0 and 1 only set colors and then fall through to the combined name/type text
            // below. Types 2 and 3 show the name alone and return; only type 3 shows the verified
            // badge. Any other type skips coloring but still builds the combined text.
            switch (writer.getType()) {
                case 0:
                    verifiedImage.setVisibility(View.GONE);
                    setTextColor(writerName, R.color.systemRedText, 0, writer.getName().length());
                    setTextColor(writerType, R.color.systemRedText, 0, writer.getTypeDisplay().length());
                    break;
                case 1:
                    verifiedImage.setVisibility(View.GONE);
                    setTextColor(writerName, R.color.systemText, 0, writer.getName().length());
                    setTextColor(writerType, R.color.systemText, 0, writer.getTypeDisplay().length());
                    break;
                case 2: {
                    verifiedImage.setVisibility(View.GONE);
                    setTextColor(writerName, R.color.systemText, 0, writer.getName().length());
                    mWriterDetails.setText(writerName);
                    return;
                }
                case 3: {
                    verifiedImage.setVisibility(View.VISIBLE);
                    setTextColor(writerName, R.color.systemRedText, 0, writer.getName().length());
                    mWriterDetails.setText(writerName);
                    return;
                }
                default:
                    break;
            }

            boolean isNameRtl = UiUtil.checkRtl(writer.getName());
            // An empty type label drops the separator, so only the name and the leading mark, if
            // any, remain.
            separator = (writerType.toString().isEmpty() ? "" : " / ");

            if (isNameRtl) {
                mWriterDetails.setText(writerName);
                mWriterDetails.append(separator);
                mWriterDetails.append(writerType);
            } else {
                mWriterDetails.setText("\u200e");
                mWriterDetails.append(writerType);
                mWriterDetails.append(separator);
                mWriterDetails.append(writerName);
            }
        } catch (Exception e) {
            // On any exception the spans are dropped and plain "name / type" is shown. An empty
            // type still produces the trailing " / ".
            mWriterDetails.setText(String.format("%s / %s", writer.getName(), writer.getTypeDisplay()));
        }
    }

    private void setTextColor(SpannableString spannableString, int color, int startIndex, int endIndex) {
        // The color resource id is resolved through ContextCompat against this view's context. The
        // span covers [startIndex, endIndex), and every caller passes the full string length.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color)),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * For a timestamp from today the format is "HH:mm"; for any other day it is "dd.MM.yy, HH:mm".
     * Both use the default locale and time zone, and the Hebrew relative span is appended after "
     * - ". For example, 14:05 today gives "14:05 - " followed by the relative text.
     */
    private String getPostTime(long timestamp) {
        SimpleDateFormat postTimeSdf;

        if(!DateUtils.isToday(timestamp)) {
            postTimeSdf = new SimpleDateFormat("dd.MM.yy, HH:mm");
        }
        else {
            postTimeSdf = new SimpleDateFormat("HH:mm");
        }

        return postTimeSdf.format(new Date(timestamp)) + " - " + DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(timestamp);
    }

    private String getPinnedPostPostTime(long timestamp) {
        return new SimpleDateFormat("dd.MM.yy").format(new Date(timestamp));
    }
}
