/*
 * Places children left to right and starts a new row when the next one would cross the right
 * padding. Children are spaced 8dp apart both across and down. onMeasure and onLayout apply the
 * same wrap rule, so positions match the measured size, and any change to one must be made in the
 * other. Children that are GONE are skipped.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, starting a new row when the next child does not fit.
 */
public class WarpLinearLayout extends ViewGroup {
    private final int spacing;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels and cut to a whole number, so 8dp at density 1.5 gives 12.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, a row never wraps.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps only if it is not already first in its row, so a child wider than the
            // row gets a row of its own instead of endless empty rows. For example, with width
            // 300, no padding, a spacing of 10 and three children 120 wide: x goes 0, then 130,
            // then 260, and 260 + 120 is over 300, so the third child wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x already includes a trailing spacing here, so the widest row counts one extra
            // spacing.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The available width here is r − l, the laid-out width, in place of the measured
            // width that onMeasure uses.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > r - l - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
