/*
 * Stand-in for material-cab (com.afollestad.materialcab), which no registry serves: a contextual
 * action bar, a Toolbar put in place of the attacher view (a ViewStub or a container) with the
 * given menu, title and close icon (the word 关闭 drawn on it), light text on its dark background,
 * reporting to its Callback; its state survives recreation.
 */
package com.afollestad.materialcab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

public class MaterialCab {
    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private static final String STATE = "[materialcab_state]";
    private final AppCompatActivity activity;
    private final int attacherId;
    private int menuRes, closeDrawableRes;
    private CharSequence title;
    private Toolbar toolbar;
    private Callback callback;
    private boolean active;

    public MaterialCab(AppCompatActivity activity, int attacherId) {
        this.activity = activity;
        this.attacherId = attacherId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        if (toolbar != null) showMenu();
        return this;
    }

    public MaterialCab setCloseDrawableRes(int res) {
        closeDrawableRes = res;
        if (toolbar != null && res != 0) toolbar.setNavigationIcon(closeIcon());
        return this;
    }

    public MaterialCab setTitleRes(int res, Object... args) {
        title = activity.getString(res, args);
        if (toolbar != null) toolbar.setTitle(title);
        return this;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isActive() {
        return active;
    }

    public MaterialCab start(Callback callback) {
        this.callback = callback;
        attach();
        showMenu();
        toolbar.setTitle(title);
        if (closeDrawableRes != 0) toolbar.setNavigationIcon(closeIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return MaterialCab.this.callback != null && MaterialCab.this.callback.onCabItemClicked(item);
            }
        });
        active = callback == null || callback.onCabCreated(this, toolbar.getMenu());
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Back to no title and no menu. */
    public MaterialCab reset() {
        title = null;
        menuRes = 0;
        if (toolbar != null) {
            toolbar.setTitle(null);
            toolbar.getMenu().clear();
        }
        return this;
    }

    public void finish() {
        if (callback == null || callback.onCabFinished(this)) {
            active = false;
            if (toolbar != null) toolbar.setVisibility(View.GONE);
        }
    }

    public void saveState(Bundle out) {
        Bundle state = new Bundle();
        state.putInt("attacher", attacherId);
        state.putInt("menu", menuRes);
        state.putInt("close", closeDrawableRes);
        state.putCharSequence("title", title);
        state.putBoolean("active", active);
        out.putBundle(STATE, state);
    }

    /** The bar saved in the bundle, started again if it was active; null if none was saved. */
    public static MaterialCab restoreState(Bundle in, AppCompatActivity activity, Callback callback) {
        Bundle state = in == null ? null : in.getBundle(STATE);
        if (state == null) return null;
        MaterialCab cab = new MaterialCab(activity, state.getInt("attacher"));
        cab.menuRes = state.getInt("menu");
        cab.closeDrawableRes = state.getInt("close");
        cab.title = state.getCharSequence("title");
        if (state.getBoolean("active")) cab.start(callback);
        return cab;
    }

    private void attach() {
        View attacher = activity.findViewById(attacherId);
        if (attacher instanceof Toolbar) {
            toolbar = (Toolbar) attacher;
            return;
        }
        toolbar = new Toolbar(new ContextThemeWrapper(activity, R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setBackgroundColor(Color.rgb(0x39, 0x3a, 0x3e));
        toolbar.setTitleTextColor(Color.WHITE);
        if (attacher instanceof ViewStub) {
            ViewGroup parent = (ViewGroup) attacher.getParent();
            int index = parent.indexOfChild(attacher);
            ViewGroup.LayoutParams params = attacher.getLayoutParams();
            parent.removeViewInLayout(attacher);
            toolbar.setId(attacherId);
            parent.addView(toolbar, index, params);
        } else {
            ((ViewGroup) attacher).addView(toolbar, new ViewGroup.LayoutParams(-1, -2));
        }
    }

    /** The close icon with the word 关闭 centred on its shape. */
    private Drawable closeIcon() {
        // This stub draws the close drawable as the background of a TextView with the word 关闭 on
        // it and uses that bitmap as the icon; material-cab sets the close drawable itself as the
        // navigation icon, with no text.
        TextView word = new TextView(activity);
        word.setBackgroundResource(closeDrawableRes);
        word.setText("关闭");
        word.setTextSize(10);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.measure(0, 0);
        word.layout(0, 0, word.getMeasuredWidth(), word.getMeasuredHeight());
        Bitmap icon = Bitmap.createBitmap(word.getMeasuredWidth(), word.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        word.draw(new Canvas(icon));
        return new BitmapDrawable(activity.getResources(), icon);
    }

    private void showMenu() {
        toolbar.getMenu().clear();
        if (menuRes != 0) toolbar.inflateMenu(menuRes);
    }
}
