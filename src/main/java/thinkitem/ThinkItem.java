package thinkitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import xyz.fenvaria.messenger.R;

/**
 * One row of a settings list: a title with an optional comment under it, and a slot at the end
 * that subclasses fill (a thumbnail, a switch...). A tap tells the click listener the row's
 * position and id.
 */
public abstract class ThinkItem extends LinearLayout {

    public interface OnThinkItemClickListener {
        void onThinkItemClick(ThinkItem item, int position, int itemId);
    }

    private final int mItemId;
    private int mPosition;
    private final TextView mTitleView;
    private final TextView mCommentView;
    private final FrameLayout mEndContainer;
    private OnThinkItemClickListener mClickListener;

    protected ThinkItem(Context context, int itemId, String title) {
        super(context);
        mItemId = itemId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));
        setMinimumHeight(dp(56));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setText(title);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(ContextCompat.getColor(context, R.color.screens_text));
        mCommentView = new TextView(context);
        mCommentView.setTextColor(ContextCompat.getColor(context, R.color.screens_text_secondary));
        mCommentView.setVisibility(GONE);
        texts.addView(mTitleView);
        texts.addView(mCommentView);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mEndContainer = new FrameLayout(context);
        addView(mEndContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getItemId() {
        return mItemId;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public String getComment() {
        return mCommentView.getText().toString();
    }

    public void setComment(String comment) {
        mCommentView.setText(comment);
        mCommentView.setVisibility(TextUtils.isEmpty(comment) ? GONE : VISIBLE);
    }

    public OnThinkItemClickListener getThinkItemClickListener() {
        return mClickListener;
    }

    /** A disabled row ignores taps. */
    public void setThinkItemClickListener(OnThinkItemClickListener listener) {
        mClickListener = listener;
        setOnClickListener(listener == null ? null : (View v) -> {
            if (isEnabled()) {
                listener.onThinkItemClick(this, mPosition, mItemId);
            }
        });
    }

    /** Keeps the width of a switch free at the row's end, so rows without one line up with those that have one. */
    void reserveToggleSpace() {
        if (mEndContainer.getChildCount() == 0) {
            Switch placeHolder = new Switch(getContext());
            placeHolder.setVisibility(INVISIBLE);
            mEndContainer.addView(placeHolder);
        }
    }

    /** The slot at the end of the row, for the subclass's own view. */
    protected FrameLayout getEndContainer() {
        return mEndContainer;
    }

    protected int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
