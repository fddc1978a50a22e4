/* Stand-in for SearchBox's SearchFragment (com.wyt.searchbox), which no registry serves: a dialog with a search box that hands the typed keyword to its listener. */
package com.wyt.searchbox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wyt.searchbox.custom.IOnSearchClickListener;

public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener listener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout box = new LinearLayout(getContext());
        final EditText keyword = new EditText(getContext());
        keyword.setHint("搜索");
        TextView search = new TextView(getContext());
        search.setText("搜索");
        search.setPadding(30, 30, 30, 30);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = keyword.getText().toString().trim();
                if (TextUtils.isEmpty(text)) return;
                if (listener != null) listener.OnSearchClick(text);
                dismiss();
            }
        });
        box.addView(keyword, new LinearLayout.LayoutParams(0, -2, 1));
        box.addView(search);
        return box;
    }
}
