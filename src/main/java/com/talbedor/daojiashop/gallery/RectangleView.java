package com.talbedor.daojiashop.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A gallery cell as tall as it is wide; its foreground marks the picture as picked.
 */
public class RectangleView extends FrameLayout {
    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the cell measures square at whatever
        // width it gets.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
