/*
 * Collects attribute values for a new attribute. Tapping the add button opens
 * AddAttrsValuesActivity for a result, and each value it returns is shown as a removable row in
 * the wrapping layout. onActivityResult puts only the returned string into list, and addView then
 * inflates one row per list entry. Rows from earlier results therefore stay on screen, and each
 * accepted result adds exactly one row. The back button finishes the activity.
 */
package com.talbedor.daojiashop.customerattr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AddAttrsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton;
    private TextView confirm;
    private EditText attrET;
    private EditText weights;
    private WarpLinearLayout warpLayout;
    private TextView addAttrValeus;
    /**
     * Holds only the value from the latest result. It is cleared before each add, so addView never
     * inflates a second copy of rows already shown.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attrs);
        initView();
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        confirm = (TextView) findViewById(R.id.confirm);
        attrET = (EditText) findViewById(R.id.attrET);
        weights = (EditText) findViewById(R.id.weights);
        warpLayout = (WarpLinearLayout) findViewById(R.id.warpLayout);
        addAttrValeus = (TextView) findViewById(R.id.add_attr_valeus);

        mainNavBackbutton.setOnClickListener(this);
        confirm.setOnClickListener(this);
        addAttrValeus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nav_backbutton:
                finish();
                break;
            case R.id.add_attr_valeus:
                Intent intent = new Intent(this, AddAttrsValuesActivity.class);
                // Request code 100 is matched in onActivityResult, and AddAttrsValuesActivity
                // answers with result code 20.
                startActivityForResult(intent, 100);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the values screen returns no data and no code 20, so nothing is added. A
        // submitted blank value still passes this check and becomes a row with empty text.
        if (requestCode == 100 && data != null && resultCode == 20) {
            list.clear();
            String attrs = data.getStringExtra("attrs");
            list.add(attrs);
            addView();
        }
    }

    public void addView() {
        for (int i = 0; i < list.size(); i++) {
            // Each row is a fresh inflation of the item layout without a parent, then attached to
            // warpLayout by addView.
            View view = LayoutInflater.from(this).inflate(R.layout.attrs_valeus_item, null);
            TextView attrsValuesTV = (TextView) view.findViewById(R.id.attr_valeus);
            ImageView delImg = (ImageView) view.findViewById(R.id.delImg);
            attrsValuesTV.setText(list.get(i));
            warpLayout.addView(view);
            //移除view
            delImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes only this row from the layout and leaves list untouched, which has
                    // no later effect because list is cleared on the next result.
                    warpLayout.removeView(view);
                }
            });
        }
    }

}
