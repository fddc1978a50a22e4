package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar for the download dialog.
 */
public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context) {
        // The horizontal style gives a bar that fills, rather than a spinner.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
