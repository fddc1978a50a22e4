/*
 * getItemOffsets reserves a strip after every item, and onDraw paints the divider into that strip.
 * Both branch the same way on the orientation given to the constructor. VERTICAL gives a strip
 * under each item as tall as the drawable, and any other value gives a strip to its right as wide
 * as the drawable. The orientation passed in therefore has to match the list's direction, or the
 * strips land on the wrong side.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable after each row of a RecyclerView: below it for a vertical list
 * (LinearLayoutManager.VERTICAL), to its right for a horizontal one.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public CustomDecoration(Context context, int orientation, int drawableId) {
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached at the moment are drawn, and the last item gets a divider
        // like the rest.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starting past the child's bottom margin puts the strip in the space that
                // getItemOffsets added, not over the child.
                int top = child.getBottom() + params.bottomMargin;
                // Horizontally the strip spans the parent's width inside its padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so the strip's height here must equal the height that
            // onDraw uses.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
