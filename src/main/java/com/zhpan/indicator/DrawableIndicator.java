/*
 * Draws page dots left to right, with the current one using its own drawable and size; the pager
 * calls setPageSize and setCurrentPosition. Size, gap and page-count setters request layout
 * because they change the measured size, while drawable and position changes only redraw. Nothing
 * is drawn until both drawables are set.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A row of page dots drawn from two drawables, one for the current page and one for the others.
 */
public class DrawableIndicator extends View {
    private Drawable normalDrawable;
    private Drawable checkedDrawable;
    private int gap;
    private int normalWidth;
    private int normalHeight;
    private int checkedWidth;
    private int checkedHeight;
    private int pageSize;
    private int currentPosition;

    public DrawableIndicator(Context context) {
        this(context, null);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setIndicatorSize(int normalWidth, int normalHeight, int checkedWidth, int checkedHeight) {
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.checkedWidth = checkedWidth;
        this.checkedHeight = checkedHeight;
        requestLayout();
    }

    public void setIndicatorDrawable(int normalRes, int checkedRes) {
        normalDrawable = ContextCompat.getDrawable(getContext(), normalRes);
        checkedDrawable = ContextCompat.getDrawable(getContext(), checkedRes);
        invalidate();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one checked dot plus each remaining dot with its gap. With 4 pages, checked
        // width 16, normal width 8 and gap 6, that is 16 + 3 * (8 + 6) = 58 px before padding.
        // Zero pages measures 0.
        int width = pageSize == 0 ? 0 : checkedWidth + (pageSize - 1) * (normalWidth + gap);
        int height = Math.max(normalHeight, checkedHeight);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalDrawable == null || checkedDrawable == null) {
            return;
        }
        int height = Math.max(normalHeight, checkedHeight);
        int left = getPaddingLeft();
        for (int i = 0; i < pageSize; i++) {
            boolean checked = i == currentPosition;
            Drawable drawable = checked ? checkedDrawable : normalDrawable;
            int w = checked ? checkedWidth : normalWidth;
            int h = checked ? checkedHeight : normalHeight;
            // Dots are centred vertically in the row height: with normal height 8 and checked
            // height 12, a normal dot starts 2 px below the top padding.
            int top = getPaddingTop() + (height - h) / 2;
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
            // The cursor advances by the drawn dot's own width, so the checked dot shifts the
            // later dots by its width, matching the measured width.
            left += w + gap;
        }
    }
}
