/*
 * Inflates comment_input_layout into itself, binds the text field and send button, and forwards
 * field clicks and valid sends to a CommentsInputActionsListener. Input is capped at 200
 * characters. While the view is enabled, the send button is enabled only when the trimmed text is
 * non-empty. Sending hides the soft keyboard when the host is an AppCompatActivity and passes the
 * trimmed text on. The field is not cleared by sending; callers use clearText for that.
 */
package com.solledex.wallahamal.presentation.custom.widgets.comment_input_view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;

public class CommentInputView extends RelativeLayout {

    @BindView(R.id.comment_input_field)
    EditText mCommentInput;

    @BindView(R.id.comment_input_send_btn)
    TextView mCommentSendBtn;

    private CommentsInputActionsListener mListener;

    /**
     * Text must be longer than this after trimming; for example "   " trims to length 0 and keeps
     * send disabled.
     */
    private final int MIN_COMMENT_SIZE = 0;
    private final int MAX_COMMENT_SIZE = 200;

    public CommentInputView(Context context) {
        super(context);
        init();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this view as root, inflate attaches the layout and returns this view, so the
        // binding looks up ids among the new children.
        ButterKnife.bind(this, inflate(getContext(), R.layout.comment_input_layout, this));
        initViews();
    }

    public void setCommentsActionsListener(CommentsInputActionsListener listener) {
        mListener = listener;
    }

    private void initViews() {
        mCommentInput.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onInputFieldClicked();
        });

        mCommentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COMMENT_SIZE)});
        mCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the whole view is disabled, typing leaves the send button's state alone.
                if(isEnabled())
                    mCommentSendBtn.setEnabled(s.toString().trim().length() > MIN_COMMENT_SIZE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCommentSendBtn.setOnClickListener(view -> {
            // The keyboard is hidden on every tap, even when there is no listener or the text is
            // blank.
            if (getContext() instanceof AppCompatActivity)
                UiUtil.hideSoftKeyboard(((AppCompatActivity) getContext()));

            if (mListener != null) {
                String comment = mCommentInput.getText().toString().trim();
                // Checked again because the button state and the text are updated at different
                // times.
                if (comment.length() > MIN_COMMENT_SIZE)
                    mListener.onSendCommentClicked(comment);
            }
        });

        // Send starts disabled until the first text change enables it.
        mCommentSendBtn.setEnabled(false);
    }

    public void clearText() {
        mCommentInput.setText("");
    }

    public void focusCommentInputEditText() {
        mCommentInput.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Uses the untrimmed length, so whitespace-only text lets the button follow enabled here,
        // while the click handler's trimmed check still keeps it from being sent; empty text
        // leaves the button unchanged.
        if(mCommentInput.getText().toString().length() > MIN_COMMENT_SIZE)
            mCommentSendBtn.setEnabled(enabled);
    }

    public interface CommentsInputActionsListener {

        void onInputFieldClicked();

        void onSendCommentClicked(String commentMessage);
    }
}
