package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;

/**
 * Comment box with a send button. The button is enabled only while the box holds non-whitespace
 * text.
 */
public class CommentInputView extends RelativeLayout {

    @BindView(R.id.comment_input_field)
    EditText mCommentInput;

    @BindView(R.id.comment_input_send_btn)
    TextView mCommentSendBtn;

    /**
     * A length of 0 means a comment needs at least one non-whitespace character.
     */
    private final int MIN_COMMENT_SIZE = 0;
    private final int MAX_COMMENT_SIZE = 200;
    private CommentsInputActionsListener mListener;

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
        View view = inflate(getContext(), R.layout.comment_input_layout, this);
        ButterKnife.bind(this, view);
        initViews();
    }

    public void setCommentsActionsListener(final CommentsInputActionsListener listener) {
        mListener = listener;
    }

    private void initViews() {
        mCommentInput.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onInputFieldClicked();
            }
        });
        // Input is capped at 200 characters.
        mCommentInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_COMMENT_SIZE)});
        mCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the view is disabled, typing never enables the send button.
                if (isEnabled()) {
                    mCommentSendBtn.setEnabled(s.toString().trim().length() > MIN_COMMENT_SIZE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        mCommentSendBtn.setOnClickListener(v -> {
            if (getContext() instanceof AppCompatActivity) {
                // The keyboard is hidden even when no listener is set.
                UiUtil.hideSoftKeyboard((AppCompatActivity) getContext());
            }
            if (mListener != null) {
                String content = mCommentInput.getText().toString().trim();
                // Whitespace-only input is never sent.
                if (content.length() > MIN_COMMENT_SIZE) {
                    mListener.onSendCommentClicked(content);
                }
            }
        });

        // Send starts disabled until text is typed.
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
        // When the field is empty, the button is left as it is, so enabling the view does not
        // enable send on empty input.
        if (mCommentInput.getText().toString().length() > 0) {
            mCommentSendBtn.setEnabled(enabled);
        }
    }

    public interface CommentsInputActionsListener {
        void onSendCommentClicked(String commentContent);

        void onInputFieldClicked();
    }
}
