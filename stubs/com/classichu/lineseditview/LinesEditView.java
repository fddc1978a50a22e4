/* Stand-in for classichu's LinesEditView, which no registry serves: a multi-line edit box with a count of the characters typed against its limit. */
package com.classichu.lineseditview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinesEditView extends LinearLayout {
    private static final int MAX = 240;
    private final EditText edit;
    private final TextView count;

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        edit = new EditText(context);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setMinLines(4);
        edit.setHint("请输入内容");
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        count = new TextView(context);
        count.setGravity(Gravity.END);
        count.setText("0/" + MAX);
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            public void afterTextChanged(Editable s) {
                count.setText(s.length() + "/" + MAX);
            }
        });
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHintColor(int color) {
        edit.setHintTextColor(color);
    }

    public String getContentText() {
        return edit.getText().toString();
    }
}
