/*
 * Edits one attribute value and returns it to the caller. Submit trims the text field, puts the
 * result under the "attrs" extra and finishes with result code 20, which AddAttrsActivity checks
 * before reading it. The back button finishes without setting a result.
 */
package com.talbedor.daojiashop.customerattr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.daojiashop.R;

public class AddAttrsValuesActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton;
    private EditText attrET;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attrs_values);
        initView();
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        attrET = (EditText) findViewById(R.id.attrET);
        submit = (TextView) findViewById(R.id.submit);

        mainNavBackbutton.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_nav_backbutton:
                finish();
                break;
            case R.id.submit:

                String attrValues = attrET.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("attrs", attrValues);
                // Code 20 is the only one AddAttrsActivity.onActivityResult accepts. With any
                // other code the caller ignores the value.
                setResult(20, intent);
                finish();
                break;
        }
    }
}
