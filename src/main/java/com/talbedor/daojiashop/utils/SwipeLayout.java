/*
 * Drags the row sideways by scrolling this layout, so the menu laid out past the right edge comes
 * into view. On release, the row snaps fully open or shut at the halfway mark. SwipeLayoutManager
 * holds the open row: opening registers this one, and shutting clears it if it was the one
 * registered. A touch the manager refuses shuts the open row instead of dragging.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose first child slides left to show the delete menu, its second child, laid out to the
 * right. One row is open at a time, through SwipeLayoutManager.
 */
public class SwipeLayout extends FrameLayout {
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu is placed starting at x equal to this layout's width, just off screen, and
            // scrolling by its width reveals it.
            menu.layout(right - left, 0, right - left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When isCouldSwipe refuses this row, the open row is closed and false is
                // returned, so this gesture is not taken.
                if (!manager.isCouldSwipe(this)) {
                    manager.closeOpenInstance();
                    return false;
                }
                // The current scroll is added so a drag can continue from an open row. With a
                // 150-pixel menu open and a touch at 300, downX is 450, and moving to 380 scrolls
                // to 70.
                downX = event.getX() + getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll is kept between 0 (shut) and the menu width (fully open).
                scrollTo((int) Math.max(0, Math.min(menuWidth(), downX - event.getX())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than half the menu shown opens it fully. Otherwise the row shuts.
                if (getScrollX() > menuWidth() / 2) {
                    scrollTo(menuWidth(), 0);
                    manager.setOpenInstance(this);
                } else {
                    closeDeleteMenu();
                    if (manager.isOpenInstance(this)) manager.setOpenInstance(null);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void closeDeleteMenu() {
        scrollTo(0, 0);
    }
}
